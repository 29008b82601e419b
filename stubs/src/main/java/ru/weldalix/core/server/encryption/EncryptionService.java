// Stand-in for the host platform: reversible AES-GCM encryption of stored secrets, key from host.encryption.key.
package ru.weldalix.core.server.encryption;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class EncryptionService
{
    private static final int IV_LENGTH = 12;

    @Value("${host.encryption.key}")
    private String secret;

    private final SecureRandom random = new SecureRandom();

    /** Base64 of a random IV followed by the cipher text. */
    public String encrypt(String plain)
    {
        byte[] data = plain.getBytes(StandardCharsets.UTF_8);
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        byte[] encrypted = crypt(Cipher.ENCRYPT_MODE, iv, data, 0);
        byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return Base64.getEncoder().encodeToString(result);
    }

    public String decrypt(String encrypted)
    {
        byte[] data = Base64.getDecoder().decode(encrypted);
        return new String(crypt(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_LENGTH), data, IV_LENGTH),
                StandardCharsets.UTF_8);
    }

    private byte[] crypt(int mode, byte[] iv, byte[] data, int offset)
    {
        try
        {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(
                    secret.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            return cipher.doFinal(data, offset, data.length - offset);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
