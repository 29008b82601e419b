// Stand-in for the host platform: joins the history mappers modules register (GIN singleton).
package ru.weldalix.core.client.activity;

import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceHistoryMapper;

import java.util.ArrayList;
import java.util.List;

public class PlaceHistoryMapperRegistry implements PlaceHistoryMapper
{
    private final List<PlaceHistoryMapper> mappers = new ArrayList<PlaceHistoryMapper>();

    public void register(PlaceHistoryMapper mapper)
    {
        mappers.add(mapper);
    }

    @Override
    public Place getPlace(String token)
    {
        for (PlaceHistoryMapper m : mappers)
        {
            Place place = m.getPlace(token);
            if (place != null)
                return place;
        }
        return null;
    }

    @Override
    public String getToken(Place place)
    {
        for (PlaceHistoryMapper m : mappers)
        {
            String token = m.getToken(place);
            if (token != null)
                return token;
        }
        return null;
    }
}
