// Stand-in for the host platform: loads objects by id.
package ru.weldalix.core.server.objectloader;

public interface IObjectLoader<T>
{
    T get(String id);

    T load(String id);
}
