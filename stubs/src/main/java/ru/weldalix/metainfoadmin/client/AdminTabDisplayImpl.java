// Stand-in for the host platform: an admin page: title ("adminTab-title") and tabs stacked one under another.
package ru.weldalix.metainfoadmin.client;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;

import ru.weldalix.core.client.DisplayHolder;

public class AdminTabDisplayImpl extends Composite implements AdminTabDisplay
{
    private final FlowPanel panel = new FlowPanel();
    private final Label title = new Label();

    public AdminTabDisplayImpl()
    {
        panel.add(title);
        initWidget(panel);
        ensureDebugId("adminTab");
        title.ensureDebugId("adminTab-title");
    }

    @Override
    public void setTitle(String title)
    {
        this.title.setText(title);
    }

    @Override
    public void addTabDisplay(String title, DisplayHolder content, String code)
    {
        if (title != null && !title.isEmpty())
            panel.add(new Label(title));
        content.ensureDebugId(code);
        panel.add(content);
    }
}
