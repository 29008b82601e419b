// Stand-in for the host platform: opens the URL of an OpenUrlEvent.
package ru.weldalix.core.client.comet;

import com.google.gwt.user.client.Window;

import ru.weldalix.core.shared.comet.events.OpenUrlEvent;
import ru.weldalix.core.shared.comet.events.OpenUrlHandler;

public class OpenUrlHandlerImpl implements OpenUrlHandler
{
    @Override
    public void onOpenUrl(OpenUrlEvent event)
    {
        String mode = event.getMode();
        if ("newTab".equals(mode) || "_blank".equals(mode))
            Window.open(event.getUrl(), "_blank", "");
        else
            Window.Location.assign(event.getUrl());
    }
}
