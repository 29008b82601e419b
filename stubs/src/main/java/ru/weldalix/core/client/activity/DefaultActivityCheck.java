// Stand-in for the host platform: an activity check that always passes.
package ru.weldalix.core.client.activity;

import com.google.gwt.place.shared.Place;

public class DefaultActivityCheck
{
    public boolean isAllowed(Place place)
    {
        return true;
    }
}
