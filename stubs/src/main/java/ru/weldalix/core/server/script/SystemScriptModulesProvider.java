// Stand-in for the host platform: supplies script modules that the host loads on (re)load.
package ru.weldalix.core.server.script;

import java.util.Collection;

import ru.weldalix.core.server.script.conf.ModuleConf;

public interface SystemScriptModulesProvider
{
    Collection<ModuleConf> getModules();
}
