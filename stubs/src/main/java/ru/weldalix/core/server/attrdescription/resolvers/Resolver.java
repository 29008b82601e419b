// Stand-in for the host platform: converts a raw parameter value; null drops the parameter.
package ru.weldalix.core.server.attrdescription.resolvers;

public interface Resolver<T>
{
    T resolv(ResolverContext context);
}
