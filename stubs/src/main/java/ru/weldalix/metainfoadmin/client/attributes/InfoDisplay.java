// Stand-in for the host platform: a titled block of properties with a toolbar.
package ru.weldalix.metainfoadmin.client.attributes;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.IsWidget;

import ru.weldalix.core.client.widgets.HasProperties;

public interface InfoDisplay extends HasProperties, IsWidget
{
    void setTitle(String title);

    FlowPanel getToolBar();
}
