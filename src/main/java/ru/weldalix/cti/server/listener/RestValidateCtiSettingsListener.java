/*
 * Rejects telephony settings that switch the integration on when the settings service reports that
 * those settings cannot be enabled.
 */
package ru.weldalix.cti.server.listener;

import javax.inject.Inject;

import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.cti.server.CtiServiceException;
import ru.weldalix.cti.server.CtiSettingsService;
import ru.weldalix.cti.server.event.ValidateCtiSettingsEvent;

/**
 * Слушатель проверки включения/выключения интеграции через REST
 */
@Component
public class RestValidateCtiSettingsListener implements ApplicationListener<ValidateCtiSettingsEvent>
{

	@Inject
	private CtiSettingsService settings;
	@Inject
	private MessageFacade messages;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onApplicationEvent(ValidateCtiSettingsEvent event)
	{
		// Only the enabling case is checked; settings with the integration off pass without asking
		// the service. The exception propagates out of the listener to the code that published the
		// validation event.
		if (event.getNewSettings().isEnabled() && !settings.isEnabledSettings(event.getNewSettings())){
			throw new CtiServiceException(
					messages.getMessage("CtiSettingsServiceBean.licenseDisabled"));		
		}
	}
}
