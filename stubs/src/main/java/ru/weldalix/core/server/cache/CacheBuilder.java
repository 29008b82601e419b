// Stand-in for the host platform: named local caches, built with Guava.
package ru.weldalix.core.server.cache;

public class CacheBuilder
{
    public static com.google.common.cache.CacheBuilder<Object, Object> newBuilder(String cacheName)
    {
        return com.google.common.cache.CacheBuilder.newBuilder();
    }
}
