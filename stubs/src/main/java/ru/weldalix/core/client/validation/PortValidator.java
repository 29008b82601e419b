// Stand-in for the host platform: accepts TCP ports 1-65535.
package ru.weldalix.core.client.validation;

public class PortValidator implements Validator<Long>
{
    @Override
    public boolean validate(Long value)
    {
        return value != null && value > 0 && value <= 65535;
    }
}
