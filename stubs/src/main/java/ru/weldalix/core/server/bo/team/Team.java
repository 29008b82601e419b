// Stand-in for the host platform: a team (business object) read from the host's data file.
package ru.weldalix.core.server.bo.team;

import ru.weldalix.core.shared.Constants;
import ru.weldalix.core.shared.IHasMetaInfo;
import ru.weldalix.core.shared.ITitled;
import ru.weldalix.core.shared.IUUIDIdentifiable;

public class Team implements IHasMetaInfo, IUUIDIdentifiable, ITitled
{
    private static final MetaClassInfo META_CLASS = () -> Constants.Team.FQN;

    private String uuid;
    private String title;

    @Override
    public MetaClassInfo getMetaClass()
    {
        return META_CLASS;
    }

    @Override
    public String getUUID()
    {
        return uuid;
    }

    @Override
    public String getTitle()
    {
        return title;
    }
}
