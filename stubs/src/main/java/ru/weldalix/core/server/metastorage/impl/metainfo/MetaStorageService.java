// Stand-in for the host platform: stores values by (type, key) in files under ${host.data.dir}/metastorage.
package ru.weldalix.core.server.metastorage.impl.metainfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.metastorage.MetaStorageException;
import ru.weldalix.core.server.metastorage.StorageSerializer;
import ru.weldalix.host.HostTransactionManager;

/** Values go through the StorageSerializer bean whose type key matches. */
@Component
public class MetaStorageService
{
    @Inject
    private ApplicationContext context;

    @Value("${host.data.dir}")
    private String dataDir;

    /** The stored value; throws MetaStorageException when there is none. */
    public Object get(String type, String key)
    {
        Path path = path(type, key);
        if (!Files.isRegularFile(path))
            throw new MetaStorageException("No metastorage record " + type + "/" + key);
        try
        {
            return serializer(type).deserialize(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            throw new MetaStorageException(e.toString(), e);
        }
    }

    public void save(Object value, String type, String key)
    {
        Path path = path(type, key);
        try
        {
            Files.createDirectories(path.getParent());
            byte[] old = Files.exists(path) ? Files.readAllBytes(path) : null;
            Files.write(path, serializer(type).serialize(value).getBytes(StandardCharsets.UTF_8));
            HostTransactionManager.onRollback(() -> restore(path, old));
        }
        catch (IOException e)
        {
            throw new MetaStorageException(e.toString(), e);
        }
    }

    private static void restore(Path path, byte[] old)
    {
        try
        {
            if (old == null)
            {
                Files.delete(path);
            }
            else
            {
                Files.write(path, old);
            }
        }
        catch (IOException e)
        {
            throw new MetaStorageException(e.toString(), e);
        }
    }

    private Path path(String type, String key)
    {
        return Paths.get(dataDir, "metastorage", type, key);
    }

    @SuppressWarnings("unchecked")
    private StorageSerializer<Object> serializer(String type)
    {
        for (StorageSerializer<?> serializer : context.getBeansOfType(StorageSerializer.class).values())
        {
            if (type.equals(serializer.getMetaStorageType()))
                return (StorageSerializer<Object>)serializer;
        }
        throw new MetaStorageException("No serializer for " + type);
    }
}
