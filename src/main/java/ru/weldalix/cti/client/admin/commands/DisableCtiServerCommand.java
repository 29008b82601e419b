/*
 * Turns a running telephony server off: it uses the shared toggle from its base class and is
 * offered only while the config is enabled.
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
public class DisableCtiServerCommand extends EnableCtiServerCommandBase
{

    @Inject
    public DisableCtiServerCommand(@Assisted CommandParam<CtiContext, CtiContext> context)
    {
        super(context);
    }

    @Override
    protected String getMultiImageCode()
    {
        return "off";
    }

    @Override
    public boolean isPossible(Object value)
    {
        // A config whose isEnabled is false, or any value that is not a CtiConfig, yields false.
        return value instanceof CtiConfig && ((CtiConfig)value).isEnabled();
    }
}
