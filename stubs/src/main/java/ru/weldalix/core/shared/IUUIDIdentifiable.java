// Stand-in for the host platform: an object with a UUID.
package ru.weldalix.core.shared;

public interface IUUIDIdentifiable
{
    String getUUID();
}
