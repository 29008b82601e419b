package ru.weldalix.cti.server.event;

import org.springframework.context.ApplicationEvent;

import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * Генерируется при сохранении настроек интеграции с телефонией,
 * предоставляет принимающей стороне старые и новые настройки.
 */
public class AfterSaveCtiConfigEvent extends ApplicationEvent
{
	private static final long serialVersionUID = 4501521288221703942L;
	/**
	 * Новые сохраненные настройки
	 */
	private CtiConfig newSettings = null;
	/**
	 * Старые настройки
	 */
	private CtiConfig oldSettings = null;
	
	/**
	 * Инициализация события и установка настроек
	 * 
	 * @param oldSettings
	 *            существующие до сохранения настройки,
	 * @param newSettings
	 *            сохраненные настройки,
	 */
	public AfterSaveCtiConfigEvent(CtiConfig oldSettings, CtiConfig newSettings)
	{
		// The old settings become the event source, and java.util.EventObject rejects a null
		// source, so a null oldSettings makes this constructor throw IllegalArgumentException.
		super(oldSettings);
		this.oldSettings = oldSettings;
		this.newSettings = newSettings;
	}
	/**
	 * @return новые сохраненные настройки интеграции
	 */
	public CtiConfig getNewSettings()
	{
		return newSettings;
	}
	/**
	 * @return возвращает старые настройки
	 */
	public CtiConfig getOldSettings()
	{
		return oldSettings;
	}
	/**
	 * Задает новые настройки интеграции
	 * 
	 * @param newSettings
	 */
	public void setNewSettings(CtiConfig newSettings)
	{
		// This changes only the field; getSource() keeps returning the old settings given to the
		// constructor.
		this.newSettings = newSettings;
	}
	/**
	 * Задает старые настройки
	 * 
	 * @param oldSettings
	 */
	public void setOldSettings(CtiConfig oldSettings)
	{
		this.oldSettings = oldSettings;
	}
}
