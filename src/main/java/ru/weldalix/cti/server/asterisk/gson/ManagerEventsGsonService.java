package ru.weldalix.cti.server.asterisk.gson;

import java.util.ArrayList;
import java.util.List;

import org.asteriskjava.manager.event.ManagerEvent;

/**
 * Converts Asterisk manager events to JSON and back. Used to record a captured event stream.
 */
public interface ManagerEventsGsonService
{
    /** Преобразует {@link ManagerEvent} в json. */
    public String toJson(ManagerEvent event);

    /** Десериализация событий. */
    public ArrayList<ManagerEvent> fromJson(String json);

    /** Преобразует {@link ManagerEvent} в json. */
    public String toJson(List<ManagerEvent> events);
}
