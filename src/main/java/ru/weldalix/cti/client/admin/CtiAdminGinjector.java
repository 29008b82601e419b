package ru.weldalix.cti.client.admin;

import com.google.gwt.inject.client.GinModules;
import com.google.gwt.inject.client.Ginjector;

/**
 * Гинжектор администрирования телефонии
 */
@GinModules({CtiAdminGinModule.class})
public interface CtiAdminGinjector extends Ginjector
{
    /**
     * Предоставляет админский модуль телефонии
     */
    CtiAdminModule ctiAdminModule();
}
