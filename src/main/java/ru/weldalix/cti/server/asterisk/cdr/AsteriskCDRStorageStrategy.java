/*
 * Read-only file storage for call recordings, registered under the code asterisk-cdr. A file's
 * title holds its full disk path, as CDRFileObjectLoader sets it, and reading opens that path
 * directly. Compress, setContent and doDelete all throw UnsupportedOperationException.
 */
package ru.weldalix.cti.server.asterisk.cdr;

import com.google.common.io.Files;
import com.google.common.io.InputSupplier;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.filestorage.File;
import ru.weldalix.core.server.filestorage.spi.storages.AbstractStorageStrategy;
import ru.weldalix.core.server.filestorage.spi.storages.StorageStrategyRegistry;

/**
 * Стратегия хранения
 */
@Component
public class AsteriskCDRStorageStrategy extends AbstractStorageStrategy
{
    /**
     * This code must match the storage value that CDRFileObjectLoader puts on the files it loads.
     */
    public static final String CODE = "asterisk-cdr";

    public void compress(File file)
    {
        throw new UnsupportedOperationException();
    }

    public String getFilePath(File file, String repositoryId)
    {
        // The title already holds the full path; repositoryId is ignored.
        return file.getTitle();
    }

    public void setContent(File file, InputStream content)
    {
        throw new UnsupportedOperationException();
    }

    protected void doDelete(String filePath)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    protected FileInputStream getFileInputStream(String filePath)
            throws IOException
    {
        // The supplier opens a new FileInputStream; the caller must close it.
        InputSupplier<FileInputStream> supplier = Files.newInputStreamSupplier(new java.io.File(filePath));
        return supplier.getInput();
    }

    @Inject
    protected void register(StorageStrategyRegistry storageStrategyRegistry)
    {
        // Injected method: the registry calls it when the bean is created, which registers this
        // strategy under its code.
        storageStrategyRegistry.register(CODE, this);
    }
}
