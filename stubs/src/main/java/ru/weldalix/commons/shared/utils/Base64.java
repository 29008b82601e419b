// Stand-in for the host platform: Base64 helpers.
package ru.weldalix.commons.shared.utils;

import java.nio.charset.StandardCharsets;

public class Base64
{
    /** Decodes URL-safe Base64 (padding optional) into a UTF-8 string. */
    public static String urlBase64ToString(String encoded)
    {
        return new String(java.util.Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
    }
}
