// Stand-in for the host platform: the host's own storage, files under ${host.data.dir}/files/<uuid> (+ .json metadata).
package ru.weldalix.core.server.filestorage.spi.storages;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.filestorage.File;
import ru.weldalix.core.server.objectloader.IObjectLoader;
import ru.weldalix.core.server.objectloader.PrefixObjectLoaderRegistry;

/** Also the object loader for plain UUIDs (ids without a "prefix$"). */
@Component
public class FileSystemStorageStrategy extends AbstractStorageStrategy implements IObjectLoader<File>
{
    public static final String CODE = "fs";
    private static final String META = ".json";
    private static final Gson GSON = new Gson();

    @Value("${host.data.dir}")
    private String dataDir;

    @Inject
    protected void register(StorageStrategyRegistry strategies, PrefixObjectLoaderRegistry loaders)
    {
        strategies.register(CODE, this);
        loaders.add("", this);
    }

    @Override
    public void compress(File file)
    {
    }

    @Override
    public String getFilePath(File file, String repositoryId)
    {
        return Paths.get(dataDir, "files", UUID.fromString(file.getUUID()).toString()).toString();
    }

    /** Writes the content and the file's metadata. */
    @Override
    public void setContent(File file, InputStream content)
    {
        try
        {
            Path path = Paths.get(getFilePath(file, null));
            Files.createDirectories(path.getParent());
            Files.copy(content, path, StandardCopyOption.REPLACE_EXISTING);
            Files.write(Paths.get(path + META), GSON.toJson(file).getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected void doDelete(String filePath)
    {
        try
        {
            Files.deleteIfExists(Paths.get(filePath));
            Files.deleteIfExists(Paths.get(filePath + META));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected InputStream getFileInputStream(String filePath) throws IOException
    {
        return Files.newInputStream(Paths.get(filePath));
    }

    @Override
    public File get(String uuid)
    {
        return load(uuid);
    }

    /** The stored file's metadata; a malformed UUID or missing file throws. */
    @Override
    public File load(String uuid)
    {
        File probe = new File();
        probe.setUUID(uuid);
        try
        {
            return GSON.fromJson(new String(Files.readAllBytes(Paths.get(getFilePath(probe, null) + META)),
                    StandardCharsets.UTF_8), File.class);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
