/*
 * Navigation target for the telephony admin section. It carries no token parts of its own: the
 * tokenizer under the "cti" prefix always yields a fresh CtiPlace, and cloneIt carries over only
 * the inherited parameters.
 */
package ru.weldalix.cti.client.admin;

import com.google.gwt.place.shared.PlaceTokenizer;
import com.google.gwt.place.shared.Prefix;

import java.util.Collections;
import java.util.List;

import ru.weldalix.core.client.activity.AbstractPlace;
import ru.weldalix.core.client.activity.AbstractPlaceTokenizer;

/**
 * Место администрирования телефонии
 */
public class CtiPlace extends AbstractPlace
{
    /** Префикс */
    public static final String PLACE_PREFIX = "cti";

    /**
     * Токенайзер места
     */
    @Prefix(PLACE_PREFIX)
    public static class Tokenizer extends AbstractPlaceTokenizer<CtiPlace> implements PlaceTokenizer<CtiPlace>
    {
        /**
         * Конструктор
         */
        public Tokenizer()
        {
            // No token parts are declared, matching getTokenParts.
            super(Collections.emptyList());
        }

        @Override
        protected CtiPlace getPlace(List<Object> split)
        {
            // The split parts are ignored, so every token under this prefix maps to an equivalent
            // place.
            return new CtiPlace();
        }
    }

    @Override
    public CtiPlace cloneIt()
    {
        CtiPlace result = new CtiPlace();
        // Parameters are the only state carried over to the clone.
        result.setParameters(cloneParameters());
        return result;
    }

    @Override
    protected Iterable<Object> getTokenParts()
    {
        return Collections.emptyList();
    }

    @Override
    public String getTreeCode()
    {
        // The tree code equals the history prefix, "cti".
        return PLACE_PREFIX;
    }

    @Override
    public String toString()
    {
        return "CtiPlace";
    }
}
