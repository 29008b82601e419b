// Stand-in for the host platform: a business object sent to the client: UUID and title.
package ru.weldalix.core.shared.dto;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.io.Serializable;

import ru.weldalix.core.shared.ITitled;
import ru.weldalix.core.shared.IUUIDIdentifiable;

public class DtObject implements ITitled, IUUIDIdentifiable, Serializable, IsSerializable
{
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String title;

    public DtObject()
    {
    }

    public DtObject(String uuid, String title)
    {
        this.uuid = uuid;
        this.title = title;
    }

    @Override
    public String getUUID()
    {
        return uuid;
    }

    public void setUUID(String uuid)
    {
        this.uuid = uuid;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof DtObject && uuid != null && uuid.equals(((DtObject)o).uuid);
    }

    @Override
    public int hashCode()
    {
        return uuid == null ? 0 : uuid.hashCode();
    }
}
