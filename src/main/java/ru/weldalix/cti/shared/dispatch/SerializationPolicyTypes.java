package ru.weldalix.cti.shared.dispatch;

import net.customware.gwt.dispatch.shared.Action;
import net.customware.gwt.dispatch.shared.Result;

import ru.weldalix.cti.shared.elements.CtiConfig;
import ru.weldalix.cti.shared.elements.CtiConfigDto;

/**
 * Перечисляет типы конфигурации сервера телефонии, чтобы они попали
 * в политику сериализации GWT (файл .gwtrpc).
 */
public interface SerializationPolicyTypes
{

    /**
     * The fields only name the types, so that GWT RPC puts them into the serialization policy for
     * results and actions.
     */
    class SerializeTypes implements Result
    {
        CtiConfig ctiConfig;
        CtiConfigDto ctiConfigDto;


    }

    class DeserializeTypes implements Action<Result>
    {
        CtiConfig ctiConfig;
        CtiConfigDto ctiConfigDto;
    }
}
