// Stand-in for the host platform: resolves a Date, a number of milliseconds or a string (millis or ISO 8601).
package ru.weldalix.core.server.attrdescription.resolvers;

import java.util.Date;

import org.joda.time.format.ISODateTimeFormat;
import org.springframework.stereotype.Component;

@Component
public class DateTimeResolver implements Resolver<Date>
{
    @Override
    public Date resolv(ResolverContext context)
    {
        Object value = context.getValue();
        if (value == null || value instanceof Date)
            return (Date)value;
        if (value instanceof Number)
            return new Date(((Number)value).longValue());
        String str = value.toString().trim();
        if (str.isEmpty())
            return null;
        return str.matches("-?\\d+") ? new Date(Long.parseLong(str))
                : ISODateTimeFormat.dateTimeParser().parseDateTime(str).toDate();
    }
}
