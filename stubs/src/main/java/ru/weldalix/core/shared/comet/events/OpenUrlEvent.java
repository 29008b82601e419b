// Stand-in for the host platform: a server push event asking the browser of a login to open a URL.
package ru.weldalix.core.shared.comet.events;

import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.user.client.rpc.IsSerializable;

public class OpenUrlEvent extends GwtEvent<OpenUrlHandler> implements IsSerializable
{
    private static final Type<OpenUrlHandler> TYPE = new Type<OpenUrlHandler>();

    public static Type<OpenUrlHandler> getType()
    {
        return TYPE;
    }

    private String login;
    private String url;
    private String mode;

    public OpenUrlEvent()
    {
    }

    public OpenUrlEvent(String login, String url, String mode)
    {
        this.login = login;
        this.url = url;
        this.mode = mode;
    }

    public String getLogin()
    {
        return login;
    }

    public String getUrl()
    {
        return url;
    }

    /** How to open: "newTab"/"_blank" opens a new window, anything else the current one. */
    public String getMode()
    {
        return mode;
    }

    @Override
    public Type<OpenUrlHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(OpenUrlHandler handler)
    {
        handler.onOpenUrl(this);
    }
}
