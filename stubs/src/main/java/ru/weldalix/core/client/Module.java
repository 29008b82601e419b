// Stand-in for the host platform: a client module the host starts.
package ru.weldalix.core.client;

import ru.weldalix.core.shared.utils.ReadyState;

public interface Module
{
    String getCode();

    /** Called by the host once on start. */
    void load(ReadyState readyState);
}
