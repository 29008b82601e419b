// Stand-in for the host platform: rejects null.
package ru.weldalix.core.client.validation;

public class NotNullValidator<T> implements Validator<T>
{
    @Override
    public boolean validate(T value)
    {
        return value != null;
    }
}
