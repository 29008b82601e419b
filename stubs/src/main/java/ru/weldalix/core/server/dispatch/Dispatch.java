// Stand-in for the host platform: the server dispatch over every ActionHandler bean.
package ru.weldalix.core.server.dispatch;

import net.customware.gwt.dispatch.server.AbstractDispatch;
import net.customware.gwt.dispatch.server.ActionHandler;
import net.customware.gwt.dispatch.server.ActionHandlerRegistry;
import net.customware.gwt.dispatch.server.DefaultActionHandlerRegistry;
import net.customware.gwt.dispatch.shared.Action;
import net.customware.gwt.dispatch.shared.DispatchException;
import net.customware.gwt.dispatch.shared.Result;

import javax.inject.Inject;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.FxException;

@Component("dispatch")
public class Dispatch extends AbstractDispatch
{
    @Inject
    private ApplicationContext context;

    private volatile DefaultActionHandlerRegistry registry;

    /** Handlers are collected on first use, since handler beans depend on the dispatch. */
    @Override
    protected ActionHandlerRegistry getHandlerRegistry()
    {
        if (registry == null)
        {
            DefaultActionHandlerRegistry handlers = new DefaultActionHandlerRegistry();
            context.getBeansOfType(ActionHandler.class).values().forEach(handlers::addHandler);
            registry = handlers;
        }
        return registry;
    }

    /** Like execute, with DispatchException wrapped in an unchecked FxException. */
    public <A extends Action<R>, R extends Result> R executeExceptionSafe(A action)
    {
        try
        {
            return execute(action);
        }
        catch (DispatchException e)
        {
            throw new FxException(e);
        }
    }
}
