package ru.weldalix.cti.client.admin;

import com.google.gwt.i18n.client.LocalizableResource;
import com.google.gwt.i18n.client.Messages;

/**
 * Переводы администрирования телефонии
 */
@LocalizableResource.DefaultLocale("ru")
public interface CtiMessages extends Messages
{
    /**
     * Адрес сервера
     */
    String serverAddress();

    /**
     * Тип сервера
     */
    String serverType();

    /**
     * Редактирование подключения
     */
    String editingConnection();

    /**
     * Команды телефонии
     */
    String ctiTeams();

    /**
     * Изменение данных о телефонии
     */
    String ctiTeamsEdit();

    /**
     * Правило обработки звонков
     */
    String callProcessingRule();

    /**
     * Редактирование правила обработки звонков
     */
    String editingCallProcessingRule();

}
