package ru.weldalix.cti.shared;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * Name constants shared by the client and server parts of CTI.
 */
public class Constants
{
    /**
     * Параметры для поиска записей, возвращаемых CallDetailRecordService.
     */
    public static class CallDetailRecordService
    {
        /**
         * Поиск по Id записи
         */
        public static final String ID = "id";
        /**
         * Поиск по номеру инициатора вызова
         */
        public static final String SOURCE = "src";
        /**
         * Поиск по номеру получателя вызова
         */
        public static final String DESTINATION = "dst";
        /**
         * Поиск по номеру, который телефонная станция считает ответившим в случае перевода вызовов, например с SIP/100 на SIP/101
         */
        public static final String CONNECTED_NUMBER = "connected";
        /**
         * Начало и конец диапазона времени, в который следует искать записи
         */
        public static final String DATE_FROM = "dateFrom";
        public static final String DATE_TO = "dateTo";

        /**
         * Search keys are split by value type. ID and the number keys take strings. DATE_FROM and
         * DATE_TO take dates.
         */
        public static final Set<String> STRING_PARAMS = ImmutableSet.of(ID, SOURCE, DESTINATION, CONNECTED_NUMBER);
        public static final Set<String> DATE_PARAMS = ImmutableSet.of(DATE_FROM, DATE_TO);
    }

    /**
     * Параметры для организации исходящего звонка
     */
    public static class OriginateAction
    {
        /**
         * This key in the makeCall params selects the dial plan context. An absent or empty value
         * falls back to CONTEXT_DEFAULT.
         */
        public static final String CONTEXT = "context";
        public static final String CONTEXT_DEFAULT = "default";
        /**
         * Дополнительные контексты исходящего звонка
         */
        @SuppressWarnings("unused")
        public static final String CONTEXT_EXT_LOCAL = "ext-local";
        @SuppressWarnings("unused")
        public static final String CONTEXT_EXT_GROUP = "ext-group";
    }
}
