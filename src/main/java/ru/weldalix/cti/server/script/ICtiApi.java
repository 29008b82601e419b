package ru.weldalix.cti.server.script;

import java.util.Map;

/**
 * CTI script API as used by the REST controller.
 */
public interface ICtiApi
{
    /**
     * Сделать исходящий звонок
     * @param src Номер телефона инициатора
     * @param dst Номер телефона получателя
     * @param params Параметры вызова
     */
    void makeCall(String src, String dst, Map<String, String> params);
}
