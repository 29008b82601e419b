/*
 * Dispatch action that carries a CtiConfig to be saved, with a CtiConfig wrapped in the result.
 * The no-argument constructor leaves serverConfig null, so getServerConfig returns null until the
 * other constructor is used.
 */
package ru.weldalix.cti.shared.dispatch;

import net.customware.gwt.dispatch.shared.Action;

import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * Действие для сохранения настроек телефонии
 */
public class SaveCtiConfigAction implements Action<SimpleResult<CtiConfig>>
{
    private CtiConfig serverConfig;

    public SaveCtiConfigAction()
    {
    }

    public SaveCtiConfigAction(CtiConfig serverConfig)
    {
        this.serverConfig = serverConfig;
    }

    public CtiConfig getServerConfig()
    {
        return serverConfig;
    }

}
