// Stand-in for the host platform: ascending order by a property.
package ru.weldalix.core.shared.criteria;

import com.google.gwt.user.client.rpc.IsSerializable;

public class Order implements IsSerializable
{
    private String property;

    public Order()
    {
    }

    public Order(String property)
    {
        this.property = property;
    }

    public String getProperty()
    {
        return property;
    }
}
