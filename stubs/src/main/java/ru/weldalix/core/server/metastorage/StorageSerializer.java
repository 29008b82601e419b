// Stand-in for the host platform: (de)serializes metastorage values of one type key.
package ru.weldalix.core.server.metastorage;

public interface StorageSerializer<T>
{
    /** The type key this serializer handles, e.g. "CtiConfig". */
    String getMetaStorageType();

    String serialize(T value);

    T deserialize(String data);
}
