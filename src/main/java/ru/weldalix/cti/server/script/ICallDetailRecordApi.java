package ru.weldalix.cti.server.script;

import java.util.List;
import java.util.Map;

/**
 * CDR script API as used by the REST controller.
 */
public interface ICallDetailRecordApi
{
    /**
     * Поиск CDR записей
     * @param params параметры поиска
     * @return найденные записи
     */
    List<ICallDetailRecord> search(Map<String, Object> params);
}
