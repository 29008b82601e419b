// Stand-in for the host platform: shows the toolbar buttons that apply to a value.
package ru.weldalix.core.client.content.toolbar.display;

import com.google.gwt.user.client.ui.FlowPanel;

import java.util.ArrayList;
import java.util.List;

import ru.weldalix.core.client.content.toolbar.display.factories.ButtonFactory.ToolButton;

public class ToolBarDisplayMediator<T>
{
    private final FlowPanel toolBar;
    private final List<ToolButton> buttons = new ArrayList<ToolButton>();

    public ToolBarDisplayMediator(FlowPanel toolBar)
    {
        this.toolBar = toolBar;
    }

    public void add(ToolButton button)
    {
        buttons.add(button);
    }

    public void bind()
    {
        for (ToolButton b : buttons)
            toolBar.add(b);
    }

    public void unbind()
    {
        toolBar.clear();
        buttons.clear();
    }

    public void refresh(T value)
    {
        for (ToolButton b : buttons)
            b.setVisible(b.isPossible(value));
    }
}
