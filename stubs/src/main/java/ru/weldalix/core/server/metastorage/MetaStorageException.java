// Stand-in for the host platform: a metastorage record is missing or unreadable.
package ru.weldalix.core.server.metastorage;

import ru.weldalix.commons.shared.FxException;

public class MetaStorageException extends FxException
{
    public MetaStorageException(String message)
    {
        super(message);
    }

    public MetaStorageException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
