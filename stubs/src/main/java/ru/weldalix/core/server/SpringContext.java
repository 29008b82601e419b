// Stand-in for the host platform: static access to the Spring context and the signed-in employee.
package ru.weldalix.core.server;

import javax.inject.Inject;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.bo.employee.EmployeeDao;

@Component
public class SpringContext implements ApplicationContextAware
{
    private static SpringContext instance;

    private ApplicationContext context;

    @Inject
    private EmployeeDao<Employee> employees;

    public static SpringContext getInstance()
    {
        return instance;
    }

    @Override
    public void setApplicationContext(ApplicationContext context)
    {
        this.context = context;
        instance = this;
    }

    public <T> T getBean(String name, Class<T> type)
    {
        return context.getBean(name, type);
    }

    /** The employee whose login is the current authentication's name, or null. */
    public Employee getCurrentEmployee()
    {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        return authentication == null ? null : employees.getByLogin(authentication.getName());
    }
}
