package ru.weldalix.cti.client.admin;

import com.google.gwt.place.shared.PlaceHistoryMapper;
import com.google.gwt.place.shared.WithTokenizers;

/**
 * История маппер мест телефонии.
 */
@WithTokenizers(CtiPlace.Tokenizer.class)
public interface CtiPlaceHistoryMapper extends PlaceHistoryMapper
{
}
