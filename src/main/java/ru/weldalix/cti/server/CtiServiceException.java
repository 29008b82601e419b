/*
 * An exception for CTI server failures, built from a message, a message and a cause, or a cause
 * alone.
 */
package ru.weldalix.cti.server;

import ru.weldalix.commons.shared.FxException;

public class CtiServiceException extends FxException
{
    public CtiServiceException(String msg)
    {
        super(msg, true);
    }

    public CtiServiceException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    public CtiServiceException(Throwable cause)
    {
        super(cause);
    }
}
