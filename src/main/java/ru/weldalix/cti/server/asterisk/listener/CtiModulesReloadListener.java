/*
 * Reacts to a modules-reload application event by reconnecting the Asterisk connection.
 */
package ru.weldalix.cti.server.asterisk.listener;

import javax.inject.Inject;

import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.modules.ModulesReloadEvent;
import ru.weldalix.cti.server.asterisk.AsteriskConnectionService;

@Component
public class CtiModulesReloadListener implements ApplicationListener<ModulesReloadEvent>
{
    @Inject
    private AsteriskConnectionService asteriskService;

    @Override
    public void onApplicationEvent(ModulesReloadEvent event)
    {
        // With no connection established there is nothing to reconnect, so the reload is ignored.
        if(asteriskService.getConnection() == null) return;
        asteriskService.reconnect();
    }

}
