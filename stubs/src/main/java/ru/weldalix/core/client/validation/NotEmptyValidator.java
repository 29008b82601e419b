// Stand-in for the host platform: rejects null and "".
package ru.weldalix.core.client.validation;

public class NotEmptyValidator implements Validator<String>
{
    @Override
    public boolean validate(String value)
    {
        return value != null && !value.isEmpty();
    }
}
