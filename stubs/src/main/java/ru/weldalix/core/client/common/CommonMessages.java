// Stand-in for the host platform: common texts (CommonMessages.properties).
package ru.weldalix.core.client.common;

import com.google.gwt.i18n.client.LocalizableResource.DefaultLocale;
import com.google.gwt.i18n.client.Messages;

@DefaultLocale("ru")
public interface CommonMessages extends Messages
{
    String connectionParameters();

    String port();

    String login();

    String on();

    String edit();

    String switchOn();

    String switchOff();

    String password();

    String script();
}
