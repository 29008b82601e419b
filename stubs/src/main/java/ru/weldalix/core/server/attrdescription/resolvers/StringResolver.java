// Stand-in for the host platform: resolves any value to a string; integral numbers lose ".0" (100.0 gives "100").
package ru.weldalix.core.server.attrdescription.resolvers;

import org.springframework.stereotype.Component;

@Component
public class StringResolver implements Resolver<String>
{
    @Override
    public String resolv(ResolverContext context)
    {
        Object value = context.getValue();
        if (value instanceof Double || value instanceof Float)
        {
            double d = ((Number)value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d))
                return Long.toString((long)d);
        }
        return value == null ? null : value.toString();
    }
}
