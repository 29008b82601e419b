// Stand-in for the host platform: unwraps a SimpleResult.
package ru.weldalix.common.client.utils;

import com.google.gwt.user.client.rpc.AsyncCallback;

import ru.weldalix.core.shared.dispatch.SimpleResult;

public class SimpleResultCallbackDecorator<T> extends CallbackDecorator<SimpleResult<T>, T>
{
    public SimpleResultCallbackDecorator(AsyncCallback<T> target)
    {
        super(target);
    }

    @Override
    protected T apply(SimpleResult<T> from)
    {
        return from.get();
    }
}
