/*
 * Event with no payload that announces a change to the shared CTI config; receivers read the new
 * values from their own context.
 */
package ru.weldalix.cti.client.admin.event;

import com.google.gwt.event.shared.GwtEvent;

public class RefreshCtiConfigEvent extends GwtEvent<RefreshCtiConfigHandler> {

    /**
     * All instances share this one type, so a handler added with getType receives every fired
     * event.
     */
    private static final Type<RefreshCtiConfigHandler> TYPE = new Type<RefreshCtiConfigHandler>();

    @Override
    public Type<RefreshCtiConfigHandler> getAssociatedType() {
        return TYPE;
    }

    public static Type<RefreshCtiConfigHandler> getType() {
        return TYPE;
    }

    @Override
    protected void dispatch(RefreshCtiConfigHandler handler) {
        handler.onRefreshCtiConfig(this);
    }
}
