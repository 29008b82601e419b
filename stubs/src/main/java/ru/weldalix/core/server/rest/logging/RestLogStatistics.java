// Stand-in for the host platform: marks a REST method whose calls the host counts (nothing is counted here).
package ru.weldalix.core.server.rest.logging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RestLogStatistics
{
}
