// Stand-in for the host platform: a form presenter that hands its result to a callback.
package ru.weldalix.core.client.mvp;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface CallbackPresenter<T, R>
{
    void init(T value, AsyncCallback<R> callback);

    void bind();

    void unbind();
}
