// Stand-in for the host platform: storage strategies by storage code.
package ru.weldalix.core.server.filestorage.spi.storages;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.filestorage.File;

@Component
public class StorageStrategyRegistry
{
    private final Map<String, AbstractStorageStrategy> strategies = new ConcurrentHashMap<>();

    public void register(String code, AbstractStorageStrategy strategy)
    {
        strategies.put(code, strategy);
    }

    public AbstractStorageStrategy get(String code)
    {
        return strategies.get(code);
    }

    /** The file's content, read through the strategy its storage code names. */
    public InputStream getContent(File file) throws IOException
    {
        return strategies.get(file.getStorage()).getContent(file);
    }
}
