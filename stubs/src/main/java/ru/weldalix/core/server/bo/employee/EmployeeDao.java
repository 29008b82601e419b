// Stand-in for the host platform: employee lookups.
package ru.weldalix.core.server.bo.employee;

public interface EmployeeDao<E>
{
    /** The employee with this login, or null. */
    E getByLogin(String login);
}
