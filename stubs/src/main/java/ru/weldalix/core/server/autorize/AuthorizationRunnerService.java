// Stand-in for the host platform: runs code as the super user (ROLE_ADMIN).
package ru.weldalix.core.server.autorize;

import java.util.concurrent.Callable;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.jta.TransactionRunner;

@Component
public class AuthorizationRunnerService
{
    public static final String SUPER_USER = "superuser";

    /** Runs the callable with a super-user authentication, then restores the previous security context. */
    public <T> T callAsSuperUser(String runnerName, String description, Callable<T> callable)
    {
        SecurityContext previous = SecurityContextHolder.getContext();
        SecurityContext context = SecurityContextHolder.createEmptyContext();
        context.setAuthentication(new UsernamePasswordAuthenticationToken(SUPER_USER, null,
                AuthorityUtils.createAuthorityList("ROLE_ADMIN")));
        SecurityContextHolder.setContext(context);
        try
        {
            return TransactionRunner.call(callable);
        }
        finally
        {
            SecurityContextHolder.setContext(previous);
        }
    }
}
