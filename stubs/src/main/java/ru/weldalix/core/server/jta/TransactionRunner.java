// Stand-in for the host platform: runs code in a transaction (no database here, so it just runs it).
package ru.weldalix.core.server.jta;

import java.util.concurrent.Callable;

import ru.weldalix.commons.shared.FxException;

public class TransactionRunner
{
    public static <T> T call(Callable<T> callable)
    {
        try
        {
            return callable.call();
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new FxException(e);
        }
    }
}
