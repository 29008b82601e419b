// Stand-in for the host platform: an employee (business object) read from the host's data file.
package ru.weldalix.core.server.bo.employee;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.weldalix.core.server.bo.team.Team;
import ru.weldalix.core.shared.IHasMetaInfo;
import ru.weldalix.core.shared.ITitled;
import ru.weldalix.core.shared.IUUIDIdentifiable;

public class Employee implements IHasMetaInfo, IUUIDIdentifiable, ITitled
{
    public static final String FQN = "employee";
    private static final MetaClassInfo META_CLASS = () -> FQN;

    private String uuid;
    private String title;
    private String login;
    private String password;
    /** Team UUIDs as written in the data file; resolved into teams when the file is read. */
    @SerializedName("teams")
    private List<String> teamUuids = new ArrayList<>();
    private transient List<Team> teams = new ArrayList<>();
    private List<String> license = new ArrayList<>();
    private boolean removed;
    private boolean admin;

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

    public String getLogin()
    {
        return login;
    }

    public String getPassword()
    {
        return password;
    }

    public List<String> getTeamUuids()
    {
        return teamUuids;
    }

    public List<Team> getTeams()
    {
        return teams;
    }

    public void setTeams(List<Team> teams)
    {
        this.teams = teams;
    }

    public List<String> getLicense()
    {
        return license;
    }

    public boolean isRemoved()
    {
        return removed;
    }

    public boolean isAdmin()
    {
        return admin;
    }
}
