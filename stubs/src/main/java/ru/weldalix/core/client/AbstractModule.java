// Stand-in for the host platform: base of client modules.
package ru.weldalix.core.client;

import javax.inject.Inject;

import ru.weldalix.core.shared.utils.ReadyState;

public abstract class AbstractModule implements Module
{
    @Inject
    protected HostSettings settings;

    @Override
    public void load(ReadyState readyState)
    {
        start(readyState);
    }

    protected abstract void start(ReadyState readyState);
}
