// Stand-in for the host platform: what objects to list: class, filters, properties and order.
package ru.weldalix.core.shared.criteria;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.weldalix.core.shared.filters.IObjectFilter;

public class DtoCriteria implements IsSerializable
{
    private String fqn;
    private ArrayList<IObjectFilter> filters = new ArrayList<IObjectFilter>();
    private ArrayList<String> properties = new ArrayList<String>();
    private ArrayList<Order> orders = new ArrayList<Order>();

    public DtoCriteria()
    {
    }

    public DtoCriteria(String fqn)
    {
        this.fqn = fqn;
    }

    public DtoCriteria addFilters(IObjectFilter... filters)
    {
        Collections.addAll(this.filters, filters);
        return this;
    }

    public DtoCriteria addOrders(Order... orders)
    {
        Collections.addAll(this.orders, orders);
        return this;
    }

    public DtoCriteria setProperties(String[] properties)
    {
        this.properties = new ArrayList<String>();
        Collections.addAll(this.properties, properties);
        return this;
    }

    public String getFqn()
    {
        return fqn;
    }

    public List<IObjectFilter> getFilters()
    {
        return filters;
    }

    public List<Order> getOrders()
    {
        return orders;
    }
}
