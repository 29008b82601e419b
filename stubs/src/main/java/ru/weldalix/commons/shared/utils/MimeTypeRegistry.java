// Stand-in for the host platform: MIME types by file extension.
package ru.weldalix.commons.shared.utils;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class MimeTypeRegistry
{
    private static final Map<String, String> TYPES = ImmutableMap.<String, String>builder()
            .put("wav", "audio/wav").put("mp3", "audio/mpeg").put("ogg", "audio/ogg").put("gsm", "audio/x-gsm")
            .put("txt", "text/plain").put("json", "application/json").put("xml", "application/xml")
            .put("html", "text/html").put("pdf", "application/pdf").put("png", "image/png")
            .put("jpg", "image/jpeg").build();

    public static String getMimeTypeByFileExtension(String extension)
    {
        String type = extension == null ? null : TYPES.get(extension.toLowerCase());
        return type != null ? type : "application/octet-stream";
    }
}
