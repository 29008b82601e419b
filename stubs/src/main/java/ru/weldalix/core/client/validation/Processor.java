// Stand-in for the host platform: validates registered properties and marks the failing ones.
package ru.weldalix.core.client.validation;

import java.util.ArrayList;
import java.util.List;

import ru.weldalix.core.client.widgets.HasProperties.Property;

public class Processor
{
    private final List<Property<?>> properties = new ArrayList<Property<?>>();
    private final List<Validator<?>> validators = new ArrayList<Validator<?>>();

    public void validate(Property<?> property, Validator<?> validator)
    {
        properties.add(property);
        validators.add(validator);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean validate()
    {
        for (Property<?> p : properties)
            p.setInvalid(false);
        boolean valid = true;
        for (int i = 0; i < properties.size(); i++)
        {
            Property p = properties.get(i);
            if (!((Validator)validators.get(i)).validate(p.getValue()))
            {
                p.setInvalid(true);
                valid = false;
            }
        }
        return valid;
    }

    public void unregisterAll()
    {
        for (Property<?> p : properties)
            p.setInvalid(false);
        properties.clear();
        validators.clear();
    }
}
