// Stand-in for the host platform: a command that edits its value in a form presenter and then saves it.
package ru.weldalix.core.client.common.command;

import com.google.gwt.user.client.rpc.AsyncCallback;

import ru.weldalix.common.client.utils.CallbackDecorator;
import ru.weldalix.core.client.mvp.CallbackPresenter;

/** A: value, B: result, C: edited value. */
public abstract class PresenterCommandImpl<A, B, C> extends BaseCommandImpl<A, B>
{
    public PresenterCommandImpl(CommandParam<A, B> param)
    {
        super(param);
    }

    protected abstract CallbackPresenter<A, C> getPresenter(A value);

    public abstract void onExecute(C value, CallbackDecorator<C, B> callback);

    @Override
    public void execute(final CommandParam<A, B> param)
    {
        final CallbackPresenter<A, C> presenter = getPresenter(param.getValue());
        presenter.init(param.getValue(), new AsyncCallback<C>()
        {
            @Override
            public void onSuccess(C edited)
            {
                onExecute(edited, new CallbackDecorator<C, B>(param.getCallback())
                {
                    @Override
                    @SuppressWarnings("unchecked")
                    protected B apply(C from)
                    {
                        return (B)from;
                    }

                    @Override
                    public void onSuccess(C result)
                    {
                        presenter.unbind();
                        super.onSuccess(result);
                    }
                });
            }

            @Override
            public void onFailure(Throwable caught)
            {
                param.getCallback().onFailure(caught);
            }
        });
        presenter.bind();
    }
}
