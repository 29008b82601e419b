// Stand-in for the host platform: texts of the admin pages (AdminMessages.properties).
package ru.weldalix.admin.client;

import com.google.gwt.i18n.client.LocalizableResource.DefaultLocale;
import com.google.gwt.i18n.client.Messages;

@DefaultLocale("ru")
public interface AdminMessages extends Messages
{
    String cti();

    String ctiDescription();
}
