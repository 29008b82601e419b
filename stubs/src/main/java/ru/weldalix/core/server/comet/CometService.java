// Stand-in for the host platform: queues push events per login until that login's browser polls them.
package ru.weldalix.core.server.comet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.comet.connections.ConnectionsRegistry;
import ru.weldalix.core.shared.comet.events.OpenUrlEvent;

@Component
public class CometService
{
    /** How long a login counts as connected after a poll ends. */
    private static final long KEEP_CONNECTED_MILLIS = 30000;

    private final Map<String, BlockingQueue<OpenUrlEvent>> queues = new ConcurrentHashMap<>();

    @Inject
    private ConnectionsRegistry connections;

    public void send(OpenUrlEvent event)
    {
        queue(event.getLogin()).add(event);
    }

    /**
     * Waits up to timeoutMillis for events of the login and returns all queued ones (empty on timeout). The login
     * counts as connected while it polls and for 30 s after.
     */
    public List<OpenUrlEvent> poll(String login, long timeoutMillis)
    {
        connections.touch(login, timeoutMillis + KEEP_CONNECTED_MILLIS);
        List<OpenUrlEvent> result = new ArrayList<>();
        try
        {
            OpenUrlEvent first = queue(login).poll(timeoutMillis, TimeUnit.MILLISECONDS);
            if (first != null)
            {
                result.add(first);
                queue(login).drainTo(result);
            }
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        connections.touch(login, KEEP_CONNECTED_MILLIS);
        return result;
    }

    private BlockingQueue<OpenUrlEvent> queue(String login)
    {
        return queues.computeIfAbsent(login, l -> new LinkedBlockingQueue<>());
    }
}
