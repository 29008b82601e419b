// Stand-in for the host platform: teams and employees read from the data file host-data.json, kept in memory.
package ru.weldalix.host;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.bo.employee.EmployeeDao;
import ru.weldalix.core.server.bo.team.Team;
import ru.weldalix.core.shared.Constants;
import ru.weldalix.core.shared.ITitled;
import ru.weldalix.core.shared.IUUIDIdentifiable;
import ru.weldalix.core.shared.criteria.Order;
import ru.weldalix.core.shared.filters.Filters;
import ru.weldalix.core.shared.filters.IObjectFilter;

@Component
public class HostData implements EmployeeDao<Employee>
{
    private static class FileContent
    {
        List<Team> teams = new ArrayList<>();
        List<Employee> employees = new ArrayList<>();
    }

    private final Map<String, Team> teams = new ConcurrentHashMap<>();
    private final Map<String, Employee> employees = new ConcurrentHashMap<>();

    public HostData() throws Exception
    {
        try (Reader reader = new InputStreamReader(getClass().getResourceAsStream("/host-data.json"),
                StandardCharsets.UTF_8))
        {
            FileContent content = new Gson().fromJson(reader, FileContent.class);
            content.teams.forEach(t -> teams.put(t.getUUID(), t));
            for (Employee e : content.employees)
            {
                e.setTeams(e.getTeamUuids().stream().map(teams::get).collect(Collectors.toList()));
                employees.put(e.getUUID(), e);
            }
        }
    }

    public Collection<Team> getTeams()
    {
        return teams.values();
    }

    @Override
    public Employee getByLogin(String login)
    {
        return employees.values().stream().filter(e -> e.getLogin().equals(login)).findFirst().orElse(null);
    }

    /** A team or an employee by UUID, or null. */
    public Object get(String uuid)
    {
        Object team = teams.get(uuid);
        return team != null ? team : employees.get(uuid);
    }

    /** Removes the object; a removed team also leaves its employees' team lists. */
    public void remove(String uuid)
    {
        Team team = teams.remove(uuid);
        if (team != null)
            employees.values().forEach(e -> e.getTeams().remove(team));
        employees.remove(uuid);
    }

    /**
     * Objects of the class FQN that pass every Filters.in filter ("UUID" or "title"), sorted by the orders' properties
     * ascending.
     */
    public List<IUUIDIdentifiable> find(String fqn, List<IObjectFilter> filters, List<?> orders)
    {
        Collection<? extends IUUIDIdentifiable> all = Constants.Team.FQN.equals(fqn) ? teams.values()
                : Employee.FQN.equals(fqn) ? employees.values() : new ArrayList<IUUIDIdentifiable>();
        List<IUUIDIdentifiable> result = new ArrayList<>();
        for (IUUIDIdentifiable o : all)
        {
            if (filters.stream().allMatch(f -> ((Filters.InFilter)f).getValues()
                    .contains(property(o, ((Filters.InFilter)f).getProperty()))))
            {
                result.add(o);
            }
        }
        for (int i = orders.size() - 1; i >= 0; i--)
        {
            String name = ((Order)orders.get(i)).getProperty();
            result.sort(Comparator.comparing(o -> property(o, name), Comparator.nullsFirst(String::compareTo)));
        }
        return result;
    }

    private static String property(IUUIDIdentifiable o, String name)
    {
        return "title".equals(name) ? ((ITitled)o).getTitle() : o.getUUID();
    }
}
