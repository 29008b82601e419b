// Stand-in for the host platform: the host's Spring configuration (beans, transactions, method security, MVC, sign-in).
package ru.weldalix.host.web;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.util.UrlPathHelper;

import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.bo.employee.EmployeeDao;

@Configuration
@EnableWebMvc
@EnableWebSecurity
@EnableTransactionManagement(proxyTargetClass = true)
@EnableGlobalMethodSecurity(prePostEnabled = true, proxyTargetClass = true)
@PropertySource("classpath:host.properties")
@ComponentScan({ "ru.weldalix.cti.server", "ru.weldalix.core.server", "ru.weldalix.commons.server",
        "ru.weldalix.bcp.server", "ru.weldalix.metainfo.server", "ru.weldalix.host" })
public class HostConfig implements WebMvcConfigurer
{
    @Bean
    public static PropertySourcesPlaceholderConfigurer placeholders()
    {
        return new PropertySourcesPlaceholderConfigurer();
    }

    @Override
    public void configurePathMatch(PathMatchConfigurer configurer)
    {
        // The MVC servlet is mapped at /rest-cti/*, the controller maps the full path.
        UrlPathHelper helper = new UrlPathHelper();
        helper.setAlwaysUseFullPath(true);
        configurer.setUrlPathHelper(helper);
    }

    @Override
    public Validator getValidator()
    {
        // gwt-servlet carries only a part of javax.validation, which makes MVC's default validator fail.
        return new Validator()
        {
            @Override
            public boolean supports(Class<?> type)
            {
                return false;
            }

            @Override
            public void validate(Object target, Errors errors)
            {
            }
        };
    }

    @Bean
    public SecurityFilterChain filterChain(HttpSecurity http) throws Exception
    {
        http.csrf().disable()
                .authorizeRequests().antMatchers("/console").hasRole("ADMIN").anyRequest().authenticated()
                .and().httpBasic();
        return http.build();
    }

    /** HTTP Basic against the employees of the host's data file; admins get ROLE_ADMIN. */
    @Bean
    public UserDetailsService users(EmployeeDao<Employee> employees)
    {
        return login ->
        {
            Employee employee = employees.getByLogin(login);
            if (employee == null)
            {
                throw new UsernameNotFoundException(login);
            }
            return User.withUsername(login).password("{noop}" + employee.getPassword())
                    .roles(employee.isAdmin() ? "ADMIN" : "USER").build();
        };
    }
}
