// Stand-in for the host platform: base of toolbar commands.
package ru.weldalix.core.client.common.command;

import com.google.gwt.resources.client.ImageResource;

import ru.weldalix.common.client.utils.ClosureCommand;

public abstract class BaseCommandImpl<A, B> implements ClosureCommand<CommandParam<A, B>>
{
    protected final CommandParam<A, B> param;

    public BaseCommandImpl(CommandParam<A, B> param)
    {
        this.param = param;
    }

    @Override
    public abstract void execute(CommandParam<A, B> param);

    public ImageResource getIcon()
    {
        return null;
    }

    protected String getMultiImageCode()
    {
        return null;
    }

    @Override
    public boolean isPossible(Object value)
    {
        return true;
    }
}
