package ru.weldalix.cti.client.admin.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Implemented by views that must reread the config after a save.
 */
public interface RefreshCtiConfigHandler extends EventHandler {
    /**
     * An event has fired for the object this {@link RefreshCtiConfigHandler} has been added as observer
     *
     * @param event Event
     */
    void onRefreshCtiConfig(RefreshCtiConfigEvent event);
}
