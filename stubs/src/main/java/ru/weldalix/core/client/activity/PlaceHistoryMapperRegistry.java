// Stand-in for the host platform: joins the history mappers modules register (GIN singleton).
// A token "prefix" with no parts stands for "prefix:".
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
        return token.indexOf(':') < 0 ? getPlace(token + ":") : null;
    }

    @Override
    public String getToken(Place place)
    {
        for (PlaceHistoryMapper m : mappers)
        {
            String token = m.getToken(place);
            if (token != null)
                return token.endsWith(":") ? token.substring(0, token.length() - 1) : token;
        }
        return null;
    }
}
