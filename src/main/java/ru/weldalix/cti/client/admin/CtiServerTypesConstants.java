package ru.weldalix.cti.client.admin;

import com.google.gwt.i18n.client.Constants;

import java.util.Map;

/**
 * Константы для списка поддерживаемых серверов телефонии
 */
public interface CtiServerTypesConstants extends Constants
{
    /**
     * Типы серверов телефонии
     */
    Map<String, String> serverTypes();
}
