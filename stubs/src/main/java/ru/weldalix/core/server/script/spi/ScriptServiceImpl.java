// Stand-in for the host platform: runs Groovy scripts and (re)loads the script modules.
package ru.weldalix.core.server.script.spi;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

import ru.weldalix.core.server.modules.ModulesReloadEvent;
import ru.weldalix.core.server.modules.ModulesService;
import ru.weldalix.core.server.script.ScriptService;
import ru.weldalix.core.server.script.SystemScriptModulesProvider;
import ru.weldalix.core.server.script.conf.ModuleConf;
import ru.weldalix.core.shared.Script;

/**
 * Scripts get their bindings plus "api": every bean with a public no-arg code() under that code (api.cti, api.cdr).
 * Modules are loaded on this context's refresh, before other refresh listeners.
 */
@Component
public class ScriptServiceImpl implements ScriptService, ApplicationListener<ContextRefreshedEvent>, Ordered
{
    @Inject
    private ApplicationContext context;
    @Inject
    private ModulesService modules;

    private Map<String, Object> api;

    @Override
    public Object execute(Script script, Map<String, Object> bindings)
    {
        Binding binding = new Binding(new HashMap<>(bindings));
        binding.setVariable("api", getApi());
        return new GroovyShell(getClass().getClassLoader(), binding).evaluate(script.getBody());
    }

    /** Loads the modules of every SystemScriptModulesProvider bean, then publishes ModulesReloadEvent. */
    public void reloadModules()
    {
        List<ModuleConf> loaded = new ArrayList<>();
        for (SystemScriptModulesProvider provider : context.getBeansOfType(SystemScriptModulesProvider.class).values())
        {
            loaded.addAll(provider.getModules());
        }
        modules.setModules(loaded);
        context.publishEvent(new ModulesReloadEvent(this));
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event)
    {
        if (event.getApplicationContext() == context)
            reloadModules();
    }

    @Override
    public int getOrder()
    {
        return HIGHEST_PRECEDENCE;
    }

    private synchronized Map<String, Object> getApi()
    {
        if (api == null)
        {
            Map<String, Object> beans = new HashMap<>();
            for (String name : context.getBeanDefinitionNames())
            {
                Class<?> type = context.getType(name);
                Method code = type == null ? null : ClassUtils.getMethodIfAvailable(type, "code");
                if (code != null)
                {
                    Object bean = context.getBean(name);
                    beans.put(String.valueOf(ReflectionUtils.invokeMethod(code, bean)), bean);
                }
            }
            api = beans;
        }
        return api;
    }
}
