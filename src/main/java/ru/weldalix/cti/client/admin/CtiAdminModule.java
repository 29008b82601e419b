package ru.weldalix.cti.client.admin;

import com.google.inject.ImplementedBy;

import ru.weldalix.core.client.Module;

/**
 * Модуль администрирования телефонии
 */
@ImplementedBy(CtiAdminModuleImpl.class)
public interface CtiAdminModule extends Module
{
}
