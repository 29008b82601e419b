// Stand-in for the host platform: filter builders.
package ru.weldalix.core.shared.filters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Filters
{
    /** Property value is one of values (held as strings). */
    public static class InFilter implements IObjectFilter
    {
        private String property;
        private ArrayList<String> values = new ArrayList<String>();

        public InFilter()
        {
        }

        public InFilter(String property, Collection<?> values)
        {
            this.property = property;
            for (Object v : values)
                this.values.add(v == null ? null : String.valueOf(v));
        }

        public String getProperty()
        {
            return property;
        }

        public List<String> getValues()
        {
            return values;
        }
    }

    public static IObjectFilter in(String property, Collection<?> values)
    {
        return new InFilter(property, values);
    }
}
