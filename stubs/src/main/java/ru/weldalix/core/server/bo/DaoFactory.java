// Stand-in for the host platform: gives the DAO of a class FQN ("team", "employee") over the host's data.
package ru.weldalix.core.server.bo;

import java.util.stream.Collectors;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import ru.weldalix.core.shared.IUUIDIdentifiable;
import ru.weldalix.host.HostData;

@Component
public class DaoFactory
{
    @Inject
    private HostData data;

    public IDao<?> get(String fqn)
    {
        return (filters, orders, first, max) -> data.find(fqn, filters, orders).stream()
                .skip(Math.max(first, 0)).limit(max < 0 ? Long.MAX_VALUE : max)
                .map(IUUIDIdentifiable::getUUID).collect(Collectors.toList());
    }
}
