/*
 * Sends each service call as a dispatch action and wraps the caller's callback in a
 * SimpleResultCallbackDecorator before handing it to dispatch.
 */
package ru.weldalix.cti.client.admin.metainfo;

import com.google.gwt.user.client.rpc.AsyncCallback;

import javax.inject.Inject;

import net.customware.gwt.dispatch.client.DispatchAsync;

import ru.weldalix.common.client.utils.SimpleResultCallbackDecorator;
import ru.weldalix.cti.shared.dispatch.GetCtiConfigAction;
import ru.weldalix.cti.shared.dispatch.SaveCtiConfigAction;
import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * Реализация интерфейса асинхронного сервиса администрирования CTI.
 *
 */
public class CtiAdminMetainfoServiceAsyncImpl implements CtiAdminMetainfoServiceAsync
{
    /**
     * This field is injected, so it is only set on instances that the injector creates.
     */
    @Inject
    private DispatchAsync dispatch;

    @Override
    public void getCtiConfig(AsyncCallback<CtiConfig> callback)
    {
        dispatch.execute(new GetCtiConfigAction(),
            new SimpleResultCallbackDecorator<CtiConfig>(callback));
    }

    @Override
    public void saveCtiServerConfig(CtiConfig config, AsyncCallback<CtiConfig> callback)
    {
        // The edit command turns the config returned here into a new context.
        dispatch.execute(new SaveCtiConfigAction(config),
            new SimpleResultCallbackDecorator<CtiConfig>(callback));
    }
}
