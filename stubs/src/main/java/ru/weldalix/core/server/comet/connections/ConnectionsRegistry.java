// Stand-in for the host platform: which logins have a live push (comet) connection, i.e. poll now or did lately.
package ru.weldalix.core.server.comet.connections;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class ConnectionsRegistry
{
    private final Map<String, Long> connectedUntil = new ConcurrentHashMap<>();

    public boolean isConnected(String login)
    {
        Long until = connectedUntil.get(login);
        return until != null && until > System.currentTimeMillis();
    }

    /** Marks the login connected for the next keepMillis. */
    public void touch(String login, long keepMillis)
    {
        connectedUntil.put(login, System.currentTimeMillis() + keepMillis);
    }
}
