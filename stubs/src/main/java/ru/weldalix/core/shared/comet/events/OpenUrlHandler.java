// Stand-in for the host platform: handler of OpenUrlEvent.
package ru.weldalix.core.shared.comet.events;

import com.google.gwt.event.shared.EventHandler;

public interface OpenUrlHandler extends EventHandler
{
    void onOpenUrl(OpenUrlEvent event);
}
