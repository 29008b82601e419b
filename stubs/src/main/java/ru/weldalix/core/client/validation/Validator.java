// Stand-in for the host platform: a value check.
package ru.weldalix.core.client.validation;

public interface Validator<T>
{
    boolean validate(T value);
}
