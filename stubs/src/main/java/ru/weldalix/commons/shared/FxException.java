// Stand-in for the host platform: the platform's business exception (unchecked).
package ru.weldalix.commons.shared;

public class FxException extends RuntimeException
{
    /** The message is user-readable and is shown as is. */
    private final boolean readable;

    public FxException(String message)
    {
        this(message, false);
    }

    public FxException(String message, boolean readable)
    {
        super(message);
        this.readable = readable;
    }

    public FxException(String message, Throwable cause)
    {
        super(message, cause);
        this.readable = false;
    }

    public FxException(Throwable cause)
    {
        super(cause);
        this.readable = false;
    }

    public boolean isReadable()
    {
        return readable;
    }
}
