// Stand-in for the host platform: routes ids "prefix$rest" to the loader of the prefix, plain ids to the "" loader.
package ru.weldalix.core.server.objectloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.FxException;
import ru.weldalix.core.server.filestorage.File;

@Component
public class PrefixObjectLoaderRegistry
{
    private final Map<String, IObjectLoader<?>> loaders = new ConcurrentHashMap<>();

    public void add(String prefix, IObjectLoader<?> loader)
    {
        loaders.put(prefix, loader);
    }

    public Object load(String id)
    {
        int dollar = id.indexOf('$');
        IObjectLoader<?> loader = loaders.get(dollar < 0 ? "" : id.substring(0, dollar));
        if (loader == null)
            throw new FxException("No loader for " + id);
        return loader.load(id);
    }

    /** The file with this id: "cdrfile$..." and the like through their loaders, plain UUIDs from attached files. */
    public File getFile(String id)
    {
        return (File)load(id);
    }
}
