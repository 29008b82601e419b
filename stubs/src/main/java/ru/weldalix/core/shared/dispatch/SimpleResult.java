// Stand-in for the host platform: a dispatch result holding one value.
package ru.weldalix.core.shared.dispatch;

import com.google.gwt.user.client.rpc.IsSerializable;

import net.customware.gwt.dispatch.shared.Result;

/** The value must be IsSerializable: GWT RPC cannot serialize a field of a bare type variable. */
public class SimpleResult<T> implements Result
{
    private IsSerializable value;

    public SimpleResult()
    {
    }

    public SimpleResult(T value)
    {
        this.value = (IsSerializable)value;
    }

    @SuppressWarnings("unchecked")
    public T get()
    {
        return (T)value;
    }
}
