/*
 * Publishes one shared setting, "ctiEnabled", which tells whether telephony applies to the current
 * user. isCtiEnabled runs inside TransactionRunner.call, reads the CTI server config, and returns
 * true only when the settings service reports it enabled and the current employee belongs to a CTI
 * team.
 */
package ru.weldalix.cti.server.settings;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.utils.Pair;
import ru.weldalix.core.server.SpringContext;
import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.jta.TransactionRunner;
import ru.weldalix.core.server.settings.SharedSettingsProvider;
import ru.weldalix.cti.server.CtiSettingsService;
import ru.weldalix.cti.shared.elements.CtiConfig;

@Component
public class CtiSharedSettingsProvider implements SharedSettingsProvider
{
    
    @Inject
    private CtiSettingsService settings;
    @Inject
    private SpringContext springContext;

    @Override
    public Pair<String, Object> getSettigns()
    {
        return new Pair<String, Object>("ctiEnabled", isCtiEnabled());
    }

    private boolean isCtiEnabled()
    {
        // The config lookup and the team check run together inside a single TransactionRunner
        // call, and its Boolean result is unboxed as the return value.
        return TransactionRunner.call(new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                CtiConfig config = settings.getCtiServerConfig();
                boolean enabled = settings.isEnabledSettings(config);
                // Because && short-circuits, the current employee is looked up only when the
                // config is enabled.
                return enabled && isCurrentUserInCtiTeams();
            }
        });
    }

    private boolean isCurrentUserInCtiTeams()
    {
        Employee employee = springContext.getCurrentEmployee();
        return settings.isEmployeeInCtiTeams(employee);
    }

}
