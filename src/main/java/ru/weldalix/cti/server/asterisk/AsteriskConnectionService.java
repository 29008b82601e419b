package ru.weldalix.cti.server.asterisk;

import java.util.List;

import org.asteriskjava.manager.ManagerConnection;
import org.asteriskjava.manager.event.ManagerEvent;

import ru.weldalix.cti.server.CtiServiceException;
import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * Сервис, отвечающий за подключение к Asterisk серверу
 */
public interface AsteriskConnectionService
{
    /**
     * Проверяет, подключение Asterisk-сервера. При неудаче выбрасывает исключение.
     * @throws CtiServiceException
     */
    void checkServerConnected()
            throws CtiServiceException;

    /**
     * Завершить работу Asterisk менеджера
     */
    void disconnect();

    /**
     * Получить подключения Asterisk менеджера
     * @return {@link ManagerConnection}
     */
    ManagerConnection getConnection();

    /**
     * Актив ли Asterisk сервер
     * @return <code>true</code> - сервер активен
     */
    boolean isAsteriskActive();

    /**
     * Проверяет правильность настроек, необходимых для подключения к серверу Asterisk.
     * @param settings
     * @return Правильность настроек
     */
    boolean isEnabledSettings(CtiConfig settings);

    /**
     * Проверяет, подключен ли к данному моменту мониторинг на сервер приложений Asterisk.
     * @return true, если мониторинг включен, иначе false.
     */
    boolean isServerConnected();

    /**
     * Переключить на эмуляцию телефонии
     */
    void local();

    /**
     * Reconnect ctiManager.
     */
    void reconnect();

    /**
     * Переподключаемся ctiManager используя заданные настройки.
     * @param settings - настройки
     */
    void reconnect(CtiConfig settings);

    /**
     * Переключить на работу с реальным сервером Asterisk
     */
    void remote();

    /**
     * Отправить тестовые события.
     * @param events Созданные события.
     */
    void sendEvents(List<ManagerEvent> events);
}
