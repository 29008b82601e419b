// Stand-in for the host platform: command providers by code (GIN singleton).
package ru.weldalix.core.client.common.command;

import java.util.HashMap;
import java.util.Map;

import ru.weldalix.common.client.utils.ClosureCommand;

public class CommandFactory
{
    /** A GIN assisted factory of a command. */
    public interface CommandProvider<C, P>
    {
        C create(P param);
    }

    private final Map<String, CommandProvider<?, ?>> providers = new HashMap<String, CommandProvider<?, ?>>();

    public void register(String code, CommandProvider<?, ?> provider)
    {
        providers.put(code, provider);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ClosureCommand<Object> create(String code, Object param)
    {
        CommandProvider provider = providers.get(code);
        if (provider == null)
            throw new IllegalArgumentException("No command " + code);
        return (ClosureCommand<Object>)provider.create(param);
    }
}
