// Stand-in for the host platform: where and how file contents are stored (template over a file path).
package ru.weldalix.core.server.filestorage.spi.storages;

import java.io.IOException;
import java.io.InputStream;

import ru.weldalix.core.server.filestorage.File;

public abstract class AbstractStorageStrategy
{
    public abstract void compress(File file);

    public abstract String getFilePath(File file, String repositoryId);

    public abstract void setContent(File file, InputStream content);

    protected abstract void doDelete(String filePath);

    protected abstract InputStream getFileInputStream(String filePath) throws IOException;

    public InputStream getContent(File file) throws IOException
    {
        return getFileInputStream(getFilePath(file, null));
    }

    public void delete(File file)
    {
        doDelete(getFilePath(file, null));
    }
}
