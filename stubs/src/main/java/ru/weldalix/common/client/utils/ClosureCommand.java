// Stand-in for the host platform: a command run with a parameter.
package ru.weldalix.common.client.utils;

public interface ClosureCommand<P>
{
    void execute(P param);

    /** Whether the command applies to the value its toolbar shows. */
    boolean isPossible(Object value);
}
