// Stand-in for the host platform: the property dialog: "propertyDialog" with buttons "ok" and "cancel".
package ru.weldalix.core.client.forms;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FlowPanel;

import ru.weldalix.core.client.widgets.HasProperties.Property;

public class PropertyDialogDisplayImpl extends DialogBox implements PropertyDialogDisplay
{
    private final FlowPanel properties = new FlowPanel();
    private final Button ok = new Button("OK");
    private final Button cancel = new Button("Отмена");

    public PropertyDialogDisplayImpl()
    {
        super(false, true);
        FlowPanel panel = new FlowPanel();
        panel.add(properties);
        panel.add(ok);
        panel.add(cancel);
        setWidget(panel);
        ensureDebugId("propertyDialog");
        ok.ensureDebugId("ok");
        cancel.ensureDebugId("cancel");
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
    public void display()
    {
        center();
    }

    @Override
    public void setCaptionText(String caption)
    {
        setText(caption);
    }

    @Override
    public HasClickHandlers getOk()
    {
        return ok;
    }

    @Override
    public HasClickHandlers getCancel()
    {
        return cancel;
    }
}
