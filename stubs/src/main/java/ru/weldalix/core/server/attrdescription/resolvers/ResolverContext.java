// Stand-in for the host platform: the raw value handed to a Resolver.
package ru.weldalix.core.server.attrdescription.resolvers;

public class ResolverContext
{
    private final Object value;

    public ResolverContext(Object value)
    {
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }
}
