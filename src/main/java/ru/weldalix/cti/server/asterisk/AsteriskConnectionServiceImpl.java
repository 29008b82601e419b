/*
 * Manages one Asterisk manager connection, taken from the Spring bean factory on context refresh,
 * and drives it through login and logoff from CTI settings. Reconnect always logs off first. It
 * then logs in only when the settings are complete and emulation mode is off, and attaches the
 * shared event listener after login. The local flag switches emulation on and off: local()
 * disconnects and sets it, and remote() clears it and reconnects with the stored settings. Test
 * events skip the connection and go straight to the listener. Methods that read the connection
 * state need the context refresh to have run, because the field is null until then.
 */
package ru.weldalix.cti.server.asterisk;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import org.asteriskjava.manager.AuthenticationFailedException;
import org.asteriskjava.manager.DefaultManagerConnection;
import org.asteriskjava.manager.ManagerConnection;
import org.asteriskjava.manager.ManagerConnectionState;
import org.asteriskjava.manager.TimeoutException;
import org.asteriskjava.manager.event.ManagerEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.cti.server.CtiServiceException;
import ru.weldalix.cti.server.CtiSettingsService;
import ru.weldalix.cti.server.asterisk.listener.CtiConnectionEventListener;
import ru.weldalix.cti.shared.elements.CtiConfig;

@Component
public class AsteriskConnectionServiceImpl implements AsteriskConnectionService,
        ApplicationListener<ContextRefreshedEvent>
{
    /**
     * Socket timeout in milliseconds, set on the connection before every login.
     */
    private static final int SOCKET_TIMEOUT = 5000;

    private static final Logger LOG = LoggerFactory.getLogger(AsteriskConnectionServiceImpl.class);

    /**
     * Фабрика спринг-бинов, для возврата нового, либо единственного для прототипа/одиночки соответственно.
     */
    @Inject
    private BeanFactory beanFactory;

    /**
     * Работа с настройками
     */
    @Inject
    private CtiSettingsService settingsService;

    /**
     * Слушатель событий
     */
    @Inject
    private CtiConnectionEventListener listener;

    /**
     * Мэнэджер соединения с asterisk.
     */
    private DefaultManagerConnection connection;

    @Inject
    private MessageFacade messages;

    /**
     * Локальное использование (эмуляция телефонии).
     */
    private boolean local;

    @Override
    public void checkServerConnected()
            throws CtiServiceException
    {
        // Stored settings are checked before the connection, so disabled settings are reported
        // even while a connection is up.
        CtiConfig settings = settingsService.getCtiServerConfig();
        if (!settings.isEnabled())
        {
            throw new CtiServiceException(messages.getMessage("CtiSettingsServiceBean.settingsDisabled"));
        }
        if (!isServerConnected())
        {
            throw new CtiServiceException(messages.getMessage("CtiSettingsServiceBean.connectionFailed"));
        }
    }

    @Override
    public void disconnect()
    {
        // Logoff runs only in CONNECTED or RECONNECTING state, so disconnect on a fresh or already
        // closed connection does nothing.
        if (connection.getState().equals(ManagerConnectionState.CONNECTED)
            || connection.getState().equals(ManagerConnectionState.RECONNECTING))
        {
            logOff(connection);
        }
    }

    @Override
    public ManagerConnection getConnection()
    {
        return connection;
    }

    @Override
    public boolean isAsteriskActive()
    {
        // Emulation counts as active, so callers can treat emulated telephony like a live server.
        return local || isServerConnected();
    }

    @Override
    public boolean isEnabledSettings(CtiConfig settings)
    {
        // A port of 0 counts as unset. Address, user name and password only need to be non-null,
        // so empty strings pass this check.
        return settingsService.isEnabledSettings(settings) && CtiConfig.ServerType.ASTERISK.equals(settings.getServerType())
               && settings.getServerAddress() != null
               && settings.getPort() != 0 && settings.getUserName() != null && settings.getPassword() != null;
    }

    @Override
    public boolean isServerConnected()
    {
        // Only CONNECTED counts; RECONNECTING and every other state report false.
        return connection.getState().equals(ManagerConnectionState.CONNECTED);
    }

    @Override
    public void local()
    {
        try
        {
            disconnect();
        }
        finally
        {
            // Set in finally, so emulation is switched on even if disconnect throws.
            local = true;
        }
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event)
    {
        // Until this runs the connection field is null, and disconnect, isServerConnected and
        // reconnect would throw NullPointerException.
        connection = beanFactory.getBean(DefaultManagerConnection.class);
    }

    @Override
    public void reconnect()
    {
        reconnect(settingsService.getCtiServerConfig());
    }

    @Override
    public void reconnect(CtiConfig settings)
    {
        // Always logs off first, so settings that fail the check below still leave the service
        // disconnected.
        disconnect();
        // Incomplete settings or emulation mode skip login silently; no exception reports that
        // nothing was connected.
        if (isEnabledSettings(settings) && !local)
        {
            try
            {
                connection.setSocketTimeout(SOCKET_TIMEOUT);
                connection.setHostname(settings.getServerAddress());
                connection.setPort(settings.getPort());
                connection.setUsername(settings.getUserName());
                connection.setPassword(settings.getPassword());
                connection.login();
                // The listener is attached only after a successful login; logOff detaches it again
                // before logging off.
                connection.addEventListener(listener);
            }
            catch (AuthenticationFailedException e)
            {
                // Wrong credentials get their own message. Connection-level failures below share
                // the connection-failed message and keep the cause.
                throw new CtiServiceException(messages.getMessage("CtiSettingsServiceBean.authenticationFailed"), e);
            }
            catch (IllegalStateException | IOException | TimeoutException e)
            {
                throw new CtiServiceException(messages.getMessage("CtiSettingsServiceBean.connectionFailed"), e);
            }
        }
    }

    @Override
    public void remote()
    {
        // The flag must be cleared before reconnect, otherwise reconnect would skip login.
        local = false;
        reconnect();
    }

    @Override
    public void sendEvents(List<ManagerEvent> events)
    {
        for (ManagerEvent event : events)
        {
            // Events go to the listener one by one, in list order, on the caller's thread.
            listener.onManagerEvent(event);
        }
    }

    /**
     * Завершает соединение с Asterisk.
     */
    private void logOff(DefaultManagerConnection connection)
    {
        try
        {
            connection.removeEventListener(listener);
            connection.logoff();
        }
        catch (IllegalStateException e)
        {
            // An IllegalStateException from logoff is only logged, so disconnect and reconnect
            // carry on past it.
            LOG.error("Error logoff CTI", e);
        }
    }
}
