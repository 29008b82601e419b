// Stand-in for the host platform: the in-memory cache "jbCache" with named child nodes under its root.
package ru.weldalix.core.server.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component("jbCache")
public class CacheAdapter
{
    private final Map<String, HierarchicalCacheNodeAdapter> children = new ConcurrentHashMap<>();

    /** The child node under the root, created if needed. */
    public HierarchicalCacheNodeAdapter createRootChild(String key)
    {
        return children.computeIfAbsent(key, k -> new HierarchicalCacheNodeAdapter());
    }
}
