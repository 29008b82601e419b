// Stand-in for the host platform: tokenizer splitting a token into ':'-separated parts.
package ru.weldalix.core.client.activity;

import com.google.gwt.place.shared.PlaceTokenizer;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPlaceTokenizer<P extends AbstractPlace> implements PlaceTokenizer<P>
{
    public AbstractPlaceTokenizer(List<?> partTypes)
    {
    }

    protected abstract P getPlace(List<Object> split);

    @Override
    public P getPlace(String token)
    {
        List<Object> split = new ArrayList<Object>();
        if (token != null && !token.isEmpty())
            for (String part : token.split(":"))
                split.add(part);
        return getPlace(split);
    }

    @Override
    public String getToken(P place)
    {
        StringBuilder sb = new StringBuilder();
        for (Object part : place.getTokenParts())
            sb.append(sb.length() == 0 ? "" : ":").append(part);
        return sb.toString();
    }
}
