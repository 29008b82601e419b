// Stand-in for the host platform: a command's value and result callback.
package ru.weldalix.core.client.common.command;

import com.google.gwt.user.client.rpc.AsyncCallback;

public class CommandParam<V, R>
{
    private final V value;
    private final AsyncCallback<R> callback;

    public CommandParam(V value, AsyncCallback<R> callback)
    {
        this.value = value;
        this.callback = callback;
    }

    public V getValue()
    {
        return value;
    }

    public AsyncCallback<R> getCallback()
    {
        return callback;
    }
}
