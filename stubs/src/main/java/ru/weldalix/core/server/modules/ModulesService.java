// Stand-in for the host platform: the loaded script modules by code.
package ru.weldalix.core.server.modules;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.script.conf.ModuleConf;

@Component
public class ModulesService
{
    private volatile Map<String, ModuleConf> modules = new LinkedHashMap<>();

    /** Whether a module of this code is loaded. */
    public boolean isInstalled(String moduleCode)
    {
        return modules.containsKey(moduleCode);
    }

    public Collection<ModuleConf> getModules()
    {
        return modules.values();
    }

    public void setModules(Collection<ModuleConf> loaded)
    {
        Map<String, ModuleConf> result = new LinkedHashMap<>();
        loaded.forEach(m -> result.put(m.getCode(), m));
        modules = result;
    }
}
