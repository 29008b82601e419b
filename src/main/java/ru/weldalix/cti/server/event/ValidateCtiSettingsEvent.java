package ru.weldalix.cti.server.event;

import org.springframework.context.ApplicationEvent;

import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * Генерируется для проверки сохраняемых настроек телефонии. Предоставляет
 * принимающей стороне настройки, которые будут сохранены.
 */
public class ValidateCtiSettingsEvent extends ApplicationEvent
{
	private static final long serialVersionUID = 1584290979215815851L;
	/**
	 * Настройки, которые следует проверить
	 */
	private CtiConfig newSettings;
	/**
	 * Инициализация события и установка настроек, которые нужно провалидировать
	 * 
	 * @param newSettings
	 *            настройки
	 */
	public ValidateCtiSettingsEvent(CtiConfig newSettings)
	{
		// The settings under check also serve as the event source, so they must not be null.
		super(newSettings);
		this.newSettings = newSettings;
	}
	/**
	 * Возвращает настройки, которые следует проверить
	 * 
	 * @return настройки интеграции
	 */
	public CtiConfig getNewSettings()
	{
		return newSettings;
	}
	/**
	 * Задает настройки, которые надо проверить
	 * 
	 * @param newSettings
	 *            настройки интеграции
	 */
	public void setNewSettings(CtiConfig newSettings)
	{
		// getSource() still returns the settings given to the constructor, not the replacement.
		this.newSettings = newSettings;
	}
}
