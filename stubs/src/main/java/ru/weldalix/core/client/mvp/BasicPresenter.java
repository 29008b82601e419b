// Stand-in for the host platform: base presenter: display, event bus and handler registrations.
package ru.weldalix.core.client.mvp;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.web.bindery.event.shared.HandlerRegistration;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicPresenter<D>
{
    protected final D display;
    protected final EventBus eventBus;
    private final List<HandlerRegistration> handlers = new ArrayList<HandlerRegistration>();
    private boolean bound;

    public BasicPresenter(D display, EventBus eventBus)
    {
        this.display = display;
        this.eventBus = eventBus;
    }

    public D getDisplay()
    {
        return display;
    }

    public boolean isBound()
    {
        return bound;
    }

    public void bind()
    {
        if (bound)
            return;
        bound = true;
        onBind();
    }

    public void unbind()
    {
        if (!bound)
            return;
        bound = false;
        for (HandlerRegistration h : handlers)
            h.removeHandler();
        handlers.clear();
        onUnbind();
    }

    protected void onBind()
    {
    }

    protected void onUnbind()
    {
    }

    public void refreshDisplay()
    {
    }

    protected void registerHandler(HandlerRegistration registration)
    {
        handlers.add(registration);
    }

    protected <H extends EventHandler> void addHandler(GwtEvent.Type<H> type, H handler)
    {
        registerHandler(eventBus.addHandler(type, handler));
    }
}
