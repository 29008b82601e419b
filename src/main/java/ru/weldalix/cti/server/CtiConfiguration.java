/*
 * Spring configuration for the CTI server side. Each time the application context is refreshed, it
 * reconnects the Asterisk service with the settings held by CtiSettingsService. A
 * CtiServiceException from that reconnect is logged instead of rethrown. The class also declares a
 * Manager connection bean built from the same settings, and a provider for the CDR database
 * password read from a host property.
 */
package ru.weldalix.cti.server;

import javax.inject.Inject;

import org.asteriskjava.manager.ManagerConnection;
import org.asteriskjava.manager.ManagerConnectionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.ContextRefreshedEvent;

import ru.weldalix.core.server.EncryptedValueProvider;
import ru.weldalix.cti.server.asterisk.AsteriskConnectionService;
import ru.weldalix.cti.shared.elements.CtiConfig;

@Configuration
public class CtiConfiguration implements ApplicationListener<ContextRefreshedEvent>
{
    private final static Logger LOG = LoggerFactory.getLogger(CtiConfiguration.class);

    @Inject
    private CtiSettingsService service;

    @Inject
    private AsteriskConnectionService asteriskService;

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event)
    {
        try
        {
            // This runs on every ContextRefreshedEvent, so each refresh triggers another reconnect
            // with the current settings.
            asteriskService.reconnect(service.getCtiServerConfig());
        }
        catch (CtiServiceException e)
        {
            // A failed connection is only logged, so context startup carries on without a working
            // Asterisk link.
            LOG.error(e.getMessage(), e);
        }
    }

    @Bean
    protected ManagerConnection getConnectionManager()
    {
        // The address, port and credentials are read once, when the bean is created. Later changes
        // to the stored settings do not reach this connection instance.
        CtiConfig config = service.getCtiServerConfig();
        ManagerConnectionFactory factory = new ManagerConnectionFactory(
                config.getServerAddress(),
                config.getPort(),
                config.getUserName(),
                config.getPassword()
        );
        return factory.createManagerConnection();
    }

    /**
     * The CDR database password, from the host setting ru.weldalix.cti.cdr.db.password.
     */
    @Bean(name = "ctiCdrDbPasswordProvider")
    protected EncryptedValueProvider getCdrDbPasswordProvider(@Value("${ru.weldalix.cti.cdr.db.password}") String password)
    {
        return new EncryptedValueProvider(password);
    }
}
