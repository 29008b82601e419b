// Stand-in for the host platform: gives a configured secret value.
package ru.weldalix.core.server;

public class EncryptedValueProvider
{
    private final String value;

    public EncryptedValueProvider(String value)
    {
        this.value = value;
    }

    public String get()
    {
        return value;
    }
}
