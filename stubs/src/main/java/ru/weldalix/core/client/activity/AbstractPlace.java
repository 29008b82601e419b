// Stand-in for the host platform: base of the host's places.
package ru.weldalix.core.client.activity;

import com.google.gwt.place.shared.Place;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractPlace extends Place
{
    private Map<String, String> parameters = new HashMap<String, String>();

    public abstract AbstractPlace cloneIt();

    /** The parts of the history token after the prefix. */
    protected abstract Iterable<Object> getTokenParts();

    public abstract String getTreeCode();

    public Map<String, String> cloneParameters()
    {
        return new HashMap<String, String>(parameters);
    }

    public void setParameters(Map<String, String> parameters)
    {
        this.parameters = parameters;
    }
}
