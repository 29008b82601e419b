// Stand-in for the host platform: data access for one class of business objects.
package ru.weldalix.core.server.bo;

import java.util.List;

import ru.weldalix.core.shared.filters.IObjectFilter;

public interface IDao<T>
{
    /** UUIDs of the objects matching the filters, in the orders given; first/max below 0 mean no paging. */
    List<String> listUuids(List<IObjectFilter> filters, List<?> orders, int first, int max);
}
