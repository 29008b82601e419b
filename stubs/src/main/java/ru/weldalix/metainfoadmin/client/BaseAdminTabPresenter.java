// Stand-in for the host platform: presenter of an admin page with child presenters.
package ru.weldalix.metainfoadmin.client;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import ru.weldalix.core.client.mvp.BasicPresenter;

public abstract class BaseAdminTabPresenter<D extends AdminTabDisplay> extends BasicPresenter<D>
{
    private final List<BasicPresenter<?>> children = new ArrayList<BasicPresenter<?>>();

    public BaseAdminTabPresenter(D display, EventBus eventBus)
    {
        super(display, eventBus);
    }

    /** Binds the child now if this presenter is bound; unbinds it with this one. */
    protected void registerChildPresenter(BasicPresenter<?> child)
    {
        children.add(child);
        if (isBound())
            child.bind();
    }

    @Override
    protected void onBind()
    {
    }

    @Override
    public void unbind()
    {
        for (BasicPresenter<?> child : children)
            child.unbind();
        children.clear();
        super.unbind();
    }

    public Widget asWidget()
    {
        return display.asWidget();
    }
}
