/*
 * Turns a stopped telephony server on using the toggle from its base class, and is offered only
 * while the config is disabled.
 */
package ru.weldalix.cti.client.admin.commands;

import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.cti.client.admin.context.CtiContext;
import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * @see ru.weldalix.cti.shared.elements.CtiConfig#setEnabled
 */
public class EnableCtiServerCommand extends EnableCtiServerCommandBase
{

    @Inject
    public EnableCtiServerCommand(@Assisted CommandParam<CtiContext, CtiContext> context)
    {
        super(context);
    }

    @Override
    protected String getMultiImageCode()
    {
        return "on";
    }

    @Override
    public boolean isPossible(Object value)
    {
        // Mirror of the disable check: an enabled config, or any value that is not a CtiConfig,
        // yields false.
        return value instanceof CtiConfig && !((CtiConfig)value).isEnabled();
    }
}
