// Stand-in for the host platform: published after the script modules are reloaded.
package ru.weldalix.core.server.modules;

import org.springframework.context.ApplicationEvent;

public class ModulesReloadEvent extends ApplicationEvent
{
    public ModulesReloadEvent(Object source)
    {
        super(source);
    }
}
