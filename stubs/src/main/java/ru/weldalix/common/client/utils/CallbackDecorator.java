// Stand-in for the host platform: a callback that converts the result before passing it on.
package ru.weldalix.common.client.utils;

import com.google.gwt.user.client.rpc.AsyncCallback;

public abstract class CallbackDecorator<F, T> implements AsyncCallback<F>
{
    private final AsyncCallback<T> target;

    public CallbackDecorator(AsyncCallback<T> target)
    {
        this.target = target;
    }

    protected abstract T apply(F from);

    @Override
    public void onSuccess(F result)
    {
        target.onSuccess(apply(result));
    }

    @Override
    public void onFailure(Throwable caught)
    {
        target.onFailure(caught);
    }
}
