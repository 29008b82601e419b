// Stand-in for the host platform: one cache node holding a value per key.
package ru.weldalix.core.server.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.weldalix.host.HostTransactionManager;

public class HierarchicalCacheNodeAdapter
{
    private final Map<String, Object> properties = Collections.synchronizedMap(new HashMap<>());

    /** The value, or null if unset. */
    public Object getProperty(String key)
    {
        return properties.get(key);
    }

    public void putProperty(String key, Object value)
    {
        Object old = properties.put(key, value);
        HostTransactionManager.onRollback(() -> properties.put(key, old));
    }
}
