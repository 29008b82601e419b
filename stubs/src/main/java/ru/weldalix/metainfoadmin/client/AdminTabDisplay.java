// Stand-in for the host platform: an admin page of tabs.
package ru.weldalix.metainfoadmin.client;

import com.google.gwt.user.client.ui.IsWidget;

import ru.weldalix.core.client.DisplayHolder;

public interface AdminTabDisplay extends IsWidget
{
    void setTitle(String title);

    /** The content gets the debug id code. */
    void addTabDisplay(String title, DisplayHolder content, String code);
}
