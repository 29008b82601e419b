// Stand-in for the host platform: server messages from the module's bundle ru/weldalix/cti/server/messages.
package ru.weldalix.core.server.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.springframework.stereotype.Component;

@Component
public class MessageFacade
{
    private static final Locale RU = new Locale("ru");

    private final ResourceBundle bundle = ResourceBundle.getBundle("ru.weldalix.cti.server.messages", Locale.ROOT);

    /** The message with {0}, {1}... filled in (MessageFormat); an unknown key gives the key itself. */
    public String getMessage(String key, Object... args)
    {
        return bundle.containsKey(key) ? new MessageFormat(bundle.getString(key), RU).format(args) : key;
    }
}
