/*
 * Supplies the system script module "cti", whose code is the call processing script stored in the
 * CTI server configuration. getModules reads the current config inside a read-only transaction and
 * wraps the script text and its ScriptInfo into one ModuleConf.
 */
package ru.weldalix.cti.server.script;

import java.util.Collection;
import java.util.Collections;

import javax.inject.Inject;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import ru.weldalix.core.server.script.SystemScriptModulesProvider;
import ru.weldalix.core.server.script.conf.ModuleConf;
import ru.weldalix.core.server.script.conf.ScriptContainer;
import ru.weldalix.core.shared.ScriptInfo;
import ru.weldalix.cti.server.CtiSettingsService;
import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * Системный модуль cti, код которого берется из скрипта обработки вызовов в настройках CTI.
 */
@Component
public class CtiScriptModulesProvider implements SystemScriptModulesProvider
{

    public static final String CTI_MODULE_CODE = "cti";

    @Inject
    private CtiSettingsService settings;

    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true)
    public Collection<ModuleConf> getModules()
    {
        ModuleConf ctiModule = new ModuleConf();
        ctiModule.setCode(CTI_MODULE_CODE);

        CtiConfig ctiServerConfig = settings.getCtiServerConfig();
        String callProcessingScript = ctiServerConfig.getCallProcessingScript();
        ScriptInfo callProcessingScriptInfo = ctiServerConfig.getCallProcessingScriptInfo();
        // A null script becomes an empty string, so ScriptContainer.create always receives text.
        if (callProcessingScript == null)
            callProcessingScript = "";

        ctiModule.setScriptElement(ScriptContainer.create(callProcessingScript, ""));
        ctiModule.setScriptInfo(callProcessingScriptInfo);

        // Exactly one module is returned on every call, even when no script is configured.
        return Collections.singleton(ctiModule);
    }

}
