// Stand-in for the host platform: object lookup by UUID and file attachment.
package ru.weldalix.core.server;

import java.io.ByteArrayInputStream;
import java.util.UUID;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.bo.root.Root;
import ru.weldalix.core.server.filestorage.File;
import ru.weldalix.core.server.filestorage.spi.storages.FileSystemStorageStrategy;
import ru.weldalix.host.HostData;

@Component
public class CommonUtils
{
    @Inject
    private HostData data;
    @Inject
    private FileSystemStorageStrategy storage;

    /** Stores the content in the host's file storage and returns the new file (new UUID). */
    public File attachFile(Root owner, String fileName, String mimeType, String description, byte[] content)
    {
        File file = new File();
        file.setUUID(UUID.randomUUID().toString());
        file.setSource(owner.getUUID());
        file.setTitle(fileName);
        file.setMimeType(mimeType);
        file.setFileSize(content.length);
        file.setStorage(FileSystemStorageStrategy.CODE);
        storage.setContent(file, new ByteArrayInputStream(content));
        return file;
    }

    /** A team or employee by UUID, or null. */
    public Object getByUUID(String uuid)
    {
        return data.get(uuid);
    }
}
