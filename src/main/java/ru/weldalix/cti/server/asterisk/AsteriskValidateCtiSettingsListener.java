/*
 * Rejects enabled Asterisk CTI settings that are incomplete by throwing CtiServiceException with a
 * localized message. The completeness rule comes from the connection service, so validation and
 * reconnect apply the same check. Disabled settings and other server types pass unchecked.
 */
package ru.weldalix.cti.server.asterisk;

import javax.inject.Inject;

import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.cti.server.CtiServiceException;
import ru.weldalix.cti.server.event.ValidateCtiSettingsEvent;
import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * Слушатель события проверки настроек CTI для Asterisk. Проверяет, что заполнены обязательные поля.
 */
@Component
public class AsteriskValidateCtiSettingsListener implements ApplicationListener<ValidateCtiSettingsEvent>
{
    @Inject
    private AsteriskConnectionService asterisk;

    @Inject
    private MessageFacade messages;

    @Override
    public void onApplicationEvent(ValidateCtiSettingsEvent event)
    {
        CtiConfig newSettings = event.getNewSettings();
        //Если выбрана телефонная платформа Asterisk, начинаем проверять ее.
        if (CtiConfig.ServerType.ASTERISK.equals(newSettings.getServerType()) && newSettings.isEnabled() &&
            !asterisk.isEnabledSettings(event.getNewSettings()))
        {
            // One message covers every missing field; it does not say which field is empty.
            throw new CtiServiceException(messages.getMessage("CtiSettingsServiceBean.parametersAreEmpty"));
        }
    }
}
