// Stand-in for the host platform: toolbar buttons that run a command from CommandFactory.
package ru.weldalix.core.client.content.toolbar.display.factories;

import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;

import javax.inject.Inject;

import ru.weldalix.common.client.utils.ClosureCommand;
import ru.weldalix.core.client.common.command.CommandFactory;
import ru.weldalix.core.client.common.command.CommandParam;

public class ButtonFactory
{
    /** A button with its command; its debug id is the command code. */
    public static class ToolButton extends Button
    {
        private final ClosureCommand<Object> command;

        ToolButton(String title, final ClosureCommand<Object> command, final Object param)
        {
            super(title, (ClickHandler)e -> command.execute(param));
            this.command = command;
        }

        public boolean isPossible(Object value)
        {
            return command.isPossible(value);
        }
    }

    @Inject
    private CommandFactory commandFactory;

    /** buttonKind: "edit" or "switch". */
    public <T> ToolButton create(String buttonKind, String title, String commandCode, CommandParam<T, ?> param)
    {
        ToolButton button = new ToolButton(title, commandFactory.create(commandCode, param), param);
        button.ensureDebugId(commandCode);
        return button;
    }
}
