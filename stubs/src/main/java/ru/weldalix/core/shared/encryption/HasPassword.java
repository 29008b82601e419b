// Stand-in for the host platform: an object whose password is stored encrypted.
package ru.weldalix.core.shared.encryption;

public interface HasPassword
{
    String getPassword();

    void setPassword(String password);

    boolean isPasswordEncrypted();

    void setPasswordEncrypted(boolean passwordEncrypted);
}
