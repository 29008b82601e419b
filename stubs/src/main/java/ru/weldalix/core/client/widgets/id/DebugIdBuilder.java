// Stand-in for the host platform: sets debug ids.
package ru.weldalix.core.client.widgets.id;

import com.google.gwt.user.client.ui.IsWidget;

public class DebugIdBuilder
{
    public static void ensureDebugId(IsWidget widget, String id)
    {
        widget.asWidget().ensureDebugId(id);
    }
}
