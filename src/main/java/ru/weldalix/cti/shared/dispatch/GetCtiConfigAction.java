package ru.weldalix.cti.shared.dispatch;

import net.customware.gwt.dispatch.shared.Action;

import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * Действие получения с сервера настроек телефонии
 */
public class GetCtiConfigAction implements Action<SimpleResult<CtiConfig>>
{
}
