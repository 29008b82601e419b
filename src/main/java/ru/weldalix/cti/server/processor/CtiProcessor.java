package ru.weldalix.cti.server.processor;

import java.util.Map;

/**
 * Обработчик звонков
 */
public interface CtiProcessor
{
	/**
	 * Key names for entries of the bindings map given to callProcess and passed on to the script.
	 */
	public static final String CALLER_NUMBER = "callerNumber";
	public static final String CALLER_CHANNEL = "callerChannel";
	public static final String CONNECTED_NUMBER = "connectedNumber";
	public static final String CONNECTED_CHANNEL = "connectedChannel";
	public static final String GROUP_NUMBER = "groupNumber";
	public static final String CALL_STATUS = "callStatus";
	/**
	 * Обработчик звонков
	 * 
	 * @param bindings
	 *            параметры, переданные скрипту обработки звонков
	 * @return результат выполнения скрипта
	 */
	public Object callProcess(Map<String, Object> bindings);
}
