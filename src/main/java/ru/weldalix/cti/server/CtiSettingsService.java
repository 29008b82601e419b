/*
 * Reads, saves and checks the CTI server settings, and tells whether an employee belongs to a
 * configured CTI team.
 */
package ru.weldalix.cti.server;

import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.cti.shared.elements.CtiConfig;

public interface CtiSettingsService
{
    CtiConfig getCtiServerConfig();

    boolean isEmployeeInCtiTeams(Employee employee);

    boolean isEnabledSettings(CtiConfig settings);

    void saveCtiServerConfig(CtiConfig config);
}
