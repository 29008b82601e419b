/*
 * Turns asterisk-java manager events into JSON trees and back by reflecting over their bean
 * properties. Both directions use the same property filter in properties(), so the keys written by
 * toTree are exactly the keys fromTree can set. fromJson accepts an array or a lone object. For
 * each element it loads the class named under the class key, builds it through its one-argument
 * source constructor and applies the remaining keys through setters, with Gson converting each
 * value to the setter's declared parameter type. Any reflection or introspection failure reaches
 * callers as a JsonParseException.
 */
package ru.weldalix.cti.server.asterisk.gson;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.asteriskjava.manager.event.ManagerEvent;
import org.springframework.stereotype.Component;

/**
 * JSON of manager events through their bean properties: one object per event, its class name under
 * {@value #CLASS}, dates as epoch milliseconds, null properties left out. Read events get this
 * service as their source.
 */
@Component
public class ManagerEventsGsonServiceImpl implements ManagerEventsGsonService
{
    /**
     * fromTree reads this key back; an object without it makes getAsString fail, and that failure
     * ends in the "Not a manager event" exception.
     */
    private static final String CLASS = "class";

    private final Gson gson = new Gson();

    @Override
    public String toJson(ManagerEvent event)
    {
        return gson.toJson(toTree(event));
    }

    @Override
    public String toJson(List<ManagerEvent> events)
    {
        // An empty list gives "[]"; every event is converted the same way as in the single-event
        // method.
        JsonArray array = new JsonArray();
        for(ManagerEvent event : events)
        {
            array.add(toTree(event));
        }
        return gson.toJson(array);
    }

    /** Принимает массив событий (или одно событие). */
    @Override
    public ArrayList<ManagerEvent> fromJson(String json)
    {
        // Malformed text makes the parser throw before any event is built.
        JsonElement root = JsonParser.parseString(json);
        ArrayList<ManagerEvent> events = new ArrayList<ManagerEvent>();
        // A lone object is wrapped in a one-element list so both inputs take one path; an element
        // that is not an object makes getAsJsonObject throw.
        for(JsonElement element : root.isJsonArray() ? root.getAsJsonArray() : Collections.singletonList(root))
        {
            events.add(fromTree(element.getAsJsonObject()));
        }
        return events;
    }

    private JsonObject toTree(ManagerEvent event)
    {
        JsonObject json = new JsonObject();
        json.addProperty(CLASS, event.getClass().getName());
        for(PropertyDescriptor property : properties(event.getClass()))
        {
            Object value = invoke(getter(event.getClass(), property), event);
            if(value != null)
            {
                // Dates become their getTime() value, so a Date 1500 ms after the epoch is written
                // as 1500; fromTree turns the long back into a Date.
                json.add(property.getName(), value instanceof Date ? gson.toJsonTree(((Date)value).getTime()) : gson.toJsonTree(value));
            }
        }
        return json;
    }

    private ManagerEvent fromTree(JsonObject json)
    {
        ManagerEvent event;
        try
        {
            // Only ManagerEvent classes are loaded, and without running their static initializers first.
            Class<?> type = Class.forName(json.get(CLASS).getAsString(), false, getClass().getClassLoader());
            // asSubclass rejects non-event classes with a ClassCastException, and a class without
            // an (Object) constructor fails here; both are rewrapped below.
            event = type.asSubclass(ManagerEvent.class).getConstructor(Object.class).newInstance(this);
        }
        catch (ReflectiveOperationException | RuntimeException e)
        {
            throw new JsonParseException("Not a manager event: " + json.get(CLASS), e);
        }
        for(PropertyDescriptor property : properties(event.getClass()))
        {
            JsonElement value = json.get(property.getName());
            // Absent keys and JSON nulls leave the value the constructor set.
            if(value != null && !value.isJsonNull())
            {
                // The generic parameter type lets Gson rebuild typed collections rather than raw
                // maps and lists.
                Type type = property.getWriteMethod().getGenericParameterTypes()[0];
                invoke(property.getWriteMethod(), event, Date.class.equals(type) ? new Date(value.getAsLong()) : gson.fromJson(value, type));
            }
        }
        return event;
    }

    /** Свойства события, у которых есть и чтение, и запись. */
    private static List<PropertyDescriptor> properties(Class<?> type)
    {
        List<PropertyDescriptor> result = new ArrayList<PropertyDescriptor>();
        try
        {
            for(PropertyDescriptor property : Introspector.getBeanInfo(type).getPropertyDescriptors())
            {
                // Read-only bean properties such as getClass() have no setter, so they are skipped
                // and never clash with the class key.
                if(property.getWriteMethod() != null && getter(type, property) != null)
                {
                    result.add(property);
                }
            }
        }
        catch (IntrospectionException e)
        {
            throw new JsonParseException(e);
        }
        return result;
    }

    /** Getter of the property; a Boolean one may be named isX. */
    private static Method getter(Class<?> type, PropertyDescriptor property)
    {
        // The Introspector reports an isX method as a getter only for primitive boolean, so a
        // wrapper Boolean getter is looked up here by name.
        if(property.getReadMethod() != null) return property.getReadMethod();
        String name = property.getName();
        try
        {
            Method is = type.getMethod("is" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
            // Other return types are refused, and properties() then drops the property.
            return Boolean.class.equals(is.getReturnType()) ? is : null;
        }
        catch (NoSuchMethodException e)
        {
            return null;
        }
    }

    private static Object invoke(Method method, Object target, Object... args)
    {
        try
        {
            return method.invoke(target, args);
        }
        catch (ReflectiveOperationException e)
        {
            // InvocationTargetException from a throwing getter or setter is a
            // ReflectiveOperationException, so it is reported with the method's signature.
            throw new JsonParseException(method.toString(), e);
        }
    }
}
