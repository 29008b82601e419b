// Stand-in for the host platform: the shared settings the host page publishes as "var hostSettings = {...}".
package ru.weldalix.core.client;

import com.google.gwt.i18n.client.Dictionary;

import java.util.MissingResourceException;

public class HostSettings
{
    public boolean isCtiEnabled()
    {
        return "true".equals(get("ctiEnabled"));
    }

    public String get(String key)
    {
        try
        {
            return Dictionary.getDictionary("hostSettings").get(key);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }
}
