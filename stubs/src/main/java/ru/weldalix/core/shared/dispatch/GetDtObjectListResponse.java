// Stand-in for the host platform: the objects GetDtObjectListAction found.
package ru.weldalix.core.shared.dispatch;

import net.customware.gwt.dispatch.shared.Result;

import java.util.ArrayList;
import java.util.List;

import ru.weldalix.core.shared.dto.DtObject;

public class GetDtObjectListResponse implements Result
{
    private ArrayList<DtObject> objects = new ArrayList<DtObject>();

    public GetDtObjectListResponse()
    {
    }

    public GetDtObjectListResponse(List<DtObject> objects)
    {
        this.objects = new ArrayList<DtObject>(objects);
    }

    public List<DtObject> getObjects()
    {
        return objects;
    }
}
