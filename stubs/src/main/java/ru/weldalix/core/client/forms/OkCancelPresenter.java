// Stand-in for the host platform: presenter of an OK/Cancel dialog.
package ru.weldalix.core.client.forms;

import com.google.gwt.event.shared.EventBus;

import ru.weldalix.core.client.mvp.BasicPresenter;

public class OkCancelPresenter<D extends PropertyDialogDisplay> extends BasicPresenter<D>
{
    public OkCancelPresenter(D display, EventBus eventBus)
    {
        super(display, eventBus);
    }

    /** OK pressed. */
    public void onApply()
    {
    }

    protected void bindProperties()
    {
    }

    public void setCaption(String caption)
    {
        display.setCaptionText(caption);
    }

    @Override
    protected void onBind()
    {
        registerHandler(display.getOk().addClickHandler(e -> onApply()));
        registerHandler(display.getCancel().addClickHandler(e -> unbind()));
    }

    @Override
    protected void onUnbind()
    {
        display.hide();
    }
}
