/*
 * After a successful save, copies the returned config into the shared context and then fires a
 * refresh event so that listeners re-read it.
 */
package ru.weldalix.cti.client.admin.context;

import com.google.gwt.event.shared.EventBus;

import ru.weldalix.core.client.mvp.OnStartBasicCallback;
import ru.weldalix.cti.client.admin.event.RefreshCtiConfigEvent;

/**
 * Коллбек сохранения контекста конфигурации сервера CTI.
 * Обновляет конфигурацию в контексте и оповещает об обновлении.
 *
 */
public class SaveConfigToContextCallback extends OnStartBasicCallback<CtiContext>
{
    private CtiContext context;

    private EventBus eventBus;

    public SaveConfigToContextCallback(CtiContext context, EventBus eventBus)
    {
        this.context = context;
        this.eventBus = eventBus;
    }

    @Override
    protected void handleSuccess(CtiContext result)
    {
        // The context is updated before the event fires, so handlers of the refresh event read the
        // new config rather than the old one.
        this.context.setConfig(result.getConfig());
        eventBus.fireEvent(new RefreshCtiConfigEvent());
    }
}
