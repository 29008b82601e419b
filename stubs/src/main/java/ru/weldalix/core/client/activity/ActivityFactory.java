// Stand-in for the host platform: maps places to activities (GIN singleton).
package ru.weldalix.core.client.activity;

import com.google.gwt.activity.shared.Activity;
import com.google.gwt.activity.shared.ActivityMapper;
import com.google.gwt.place.shared.Place;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

public class ActivityFactory implements ActivityMapper
{
    private final Map<Class<?>, Provider<? extends Activity>> providers = new HashMap<Class<?>, Provider<? extends Activity>>();

    public void register(Class<? extends Place> placeClass, Provider<? extends Activity> provider)
    {
        providers.put(placeClass, provider);
    }

    @Override
    public Activity getActivity(Place place)
    {
        Provider<? extends Activity> provider = providers.get(place.getClass());
        if (provider == null)
            return null;
        Activity activity = provider.get();
        if (activity instanceof AsyncActivity)
            ((AsyncActivity<?, ?>)activity).setPlace(place);
        return activity;
    }
}
