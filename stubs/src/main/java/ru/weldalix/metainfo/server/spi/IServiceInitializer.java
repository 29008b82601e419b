// Stand-in for the host platform: a step that initializes a service.
package ru.weldalix.metainfo.server.spi;

public interface IServiceInitializer<T>
{
    void initialize(T service);
}
