// Stand-in for the host platform: a block: title (ID-title), toolbar (ID-toolbar), property rows.
package ru.weldalix.metainfoadmin.client.attributes;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;

import ru.weldalix.core.client.widgets.HasProperties.Property;

public class InfoDisplayImpl extends Composite implements InfoDisplay
{
    private final Label title = new Label();
    private final FlowPanel toolBar = new FlowPanel();
    private final FlowPanel properties = new FlowPanel();

    public InfoDisplayImpl()
    {
        FlowPanel panel = new FlowPanel();
        panel.add(title);
        panel.add(toolBar);
        panel.add(properties);
        initWidget(panel);
    }

    @Override
    public void setTitle(String title)
    {
        this.title.setText(title);
    }

    @Override
    public FlowPanel getToolBar()
    {
        return toolBar;
    }

    @Override
    public void add(Property<?> property)
    {
        properties.add(property);
    }

    @Override
    public void clearProperties()
    {
        properties.clear();
    }

    @Override
    protected void onEnsureDebugId(String baseID)
    {
        super.onEnsureDebugId(baseID);
        title.ensureDebugId(baseID + "-title");
        toolBar.ensureDebugId(baseID + "-toolbar");
    }
}
