// Stand-in for the host platform: runs service initializers under a per-key lock (one node, so synchronously).
package ru.weldalix.core.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class ClusterServiceSynchronization
{
    public interface Initializer
    {
        void initialize(boolean isClusterInitialization);
    }

    private final Map<String, Object> locks = new ConcurrentHashMap<>();

    public void sync(String key, Initializer initializer)
    {
        synchronized (locks.computeIfAbsent(key, k -> new Object()))
        {
            initializer.initialize(true);
        }
    }
}
