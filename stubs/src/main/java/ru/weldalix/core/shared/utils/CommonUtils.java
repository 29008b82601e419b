// Stand-in for the host platform: shared helpers.
package ru.weldalix.core.shared.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.weldalix.core.shared.IUUIDIdentifiable;

public class CommonUtils
{
    public static List<String> extractUuids(Collection<? extends IUUIDIdentifiable> objects)
    {
        List<String> result = new ArrayList<String>();
        for (IUUIDIdentifiable o : objects)
            result.add(o.getUUID());
        return result;
    }
}
