/*
 * Client-side contract for reading and saving the CTI server config; results arrive through the
 * callback, and a save returns the stored config.
 */
package ru.weldalix.cti.client.admin.metainfo;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.inject.ImplementedBy;

import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * Асинхронный сервис администрирования СTI.
 *
 */
@ImplementedBy(CtiAdminMetainfoServiceAsyncImpl.class)
public interface CtiAdminMetainfoServiceAsync
{
    void getCtiConfig(AsyncCallback<CtiConfig> callback);

    void saveCtiServerConfig(CtiConfig config, AsyncCallback<CtiConfig> callback);
}
