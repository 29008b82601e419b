/*
 * Reconnects the Asterisk connection with newly saved CTI settings when they select Asterisk. If
 * that fails and the previous settings were also Asterisk, it reconnects with the old ones, so the
 * connection falls back while the save is still reported as failed.
 */
package ru.weldalix.cti.server.asterisk;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

import ru.weldalix.cti.server.CtiServiceException;
import ru.weldalix.cti.server.dispatch.SaveCtiConfigActionHandler;
import ru.weldalix.cti.server.event.AfterSaveCtiConfigEvent;
import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * Слушатель события сохранения настроек CTI для Asterisk. В случае, если настройки были сохранены с сошибкой,
 * начинаем использовать старые настройки.
 */
@Component
public class AsteriskAfterSaveCtiConfigListener implements ApplicationListener<AfterSaveCtiConfigEvent>
{
    private static final Logger LOG = LoggerFactory.getLogger(SaveCtiConfigActionHandler.class);

    @Inject
    private AsteriskConnectionService asteriskService;

    @Override
    public void onApplicationEvent(AfterSaveCtiConfigEvent event)
    {
        // Settings for other server types are ignored here, so the Asterisk connection is left as
        // it was.
        if (CtiConfig.ServerType.ASTERISK.equals(event.getNewSettings().getServerType()))
        {
            try
            {
                asteriskService.reconnect(event.getNewSettings());
            }
            catch (CtiServiceException e)
            {
                // The fallback runs only when the old settings were Asterisk too; otherwise the
                // connection stays logged off, because reconnect always disconnects first.
                if (CtiConfig.ServerType.ASTERISK.equals(event.getOldSettings().getServerType()))
                {
                    try
                    {
                        asteriskService.reconnect(event.getOldSettings());
                    }
                    catch (CtiServiceException ex)
                    {
                        // A failed fallback is only logged at debug level, so it cannot replace
                        // the original exception rethrown below.
                        LOG.debug(ex.getMessage(), ex);
                    }
                }
                // This is rethrown even when the fallback succeeded, so the caller always sees the
                // failure of the new settings.
                throw e;
            }
        }
    }
}
