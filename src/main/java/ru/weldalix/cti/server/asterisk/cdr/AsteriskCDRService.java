package ru.weldalix.cti.server.asterisk.cdr;

import java.util.List;
import java.util.Map;

import ru.weldalix.cti.server.cdr.CallDetailRecord;

/**
 * Сервис поиска CDR
 */
public interface AsteriskCDRService
{
    /**
     * Поиск CDR
     * @param parameters параметры поиска
     * @return найденные записи
     */
    List<CallDetailRecord> search(Map<String, Object> parameters);
}
