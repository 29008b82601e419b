/*
 * Resolves ids of the form cdrfile$ followed by a relative path into file descriptors for
 * recordings under the CDR folder. The loader is registered under that prefix. Loading checks that
 * the path stays inside the folder and names an existing regular file. It then builds a descriptor
 * whose title is the full path and whose storage is AsteriskCDRStorageStrategy, which later reads
 * the content from that title.
 */
package ru.weldalix.cti.server.asterisk.cdr;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.inject.Inject;

import org.apache.commons.io.FilenameUtils;
import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.FxException;
import ru.weldalix.commons.shared.utils.MimeTypeRegistry;
import ru.weldalix.commons.shared.utils.StringUtilities;
import ru.weldalix.core.server.filestorage.File;
import ru.weldalix.core.server.objectloader.IObjectLoader;
import ru.weldalix.core.server.objectloader.PrefixObjectLoaderRegistry;

/**
 * Загрузчик записей
 */
@Component
public class CDRFileObjectLoader implements IObjectLoader<File>
{
    public static final String PREFIX = "cdrfile";

    /**
     * Skips the prefix and its dollar sign: 7 plus 1 gives 8, so cdrfile$x.wav yields x.wav.
     */
    private static final int ID_BEGIN_INDEX = PREFIX.length() + "$".length();

    @Inject
    private AsteriskCDRSettings settings;

    @Override
    public File get(String uuid)
    {
        return load(uuid);
    }

    @Override
    public File load(String uuid)
    {
        Preconditions.checkNotNull(uuid);
        // An id shorter than 8 characters makes substring throw StringIndexOutOfBoundsException.
        String filename = uuid.substring(ID_BEGIN_INDEX);
        Preconditions.checkState(StringUtilities.isNotEmpty(filename));
        String path = settings.getFullPath(filename);
        // Rejects names whose path leaves the CDR folder once .. segments are resolved, for
        // example ../x.
        Preconditions.checkState(isInsideCdrFolder(path), "CDR file is outside of CDR folder");
        java.io.File ioFile = new java.io.File(path);
        Preconditions.checkState(ioFile.exists(), "CDR file not exists");
        Preconditions.checkState(ioFile.isFile(), "CDR is not file");

        File file = new File();
        file.setSource("tempUuid$" + filename);
        file.setTitle(path);
        file.setFileSize(getFileSize(path));
        // The MIME type comes from the file extension alone, such as wav in a.wav.
        file.setMimeType(MimeTypeRegistry.getMimeTypeByFileExtension(FilenameUtils.getExtension(filename)));
        file.setStorage(AsteriskCDRStorageStrategy.CODE);
        return file;
    }

    @Inject
    protected void register(PrefixObjectLoaderRegistry prefixObjectLoaderRegistry)
    {
        prefixObjectLoaderRegistry.add(PREFIX, this);
    }

    private boolean isInsideCdrFolder(String path)
    {
        Path base = Paths.get(settings.getFullPath("")).toAbsolutePath().normalize();
        Path resolved = Paths.get(path).toAbsolutePath().normalize();
        // Path.startsWith compares whole name elements, so a sibling folder whose name merely
        // begins with the CDR folder's name does not match. The folder itself is excluded, so a
        // name that resolves to it, such as a dot, is rejected.
        return resolved.startsWith(base) && !resolved.equals(base);
    }

    private long getFileSize(String path)
    {
        try
        {
            return Files.size(Paths.get(path));
        }
        catch (IOException e)
        {
            // A failure to read the size, for example when the file is removed after the checks,
            // surfaces as FxException.
            throw new FxException(e);
        }
    }
}
