/*
 * Assembles the telephony admin injection setup: it pulls in the command and rule form bindings
 * and creates the command registrar eagerly, so registration happens when the injector is built.
 */
package ru.weldalix.cti.client.admin;

import com.google.gwt.inject.client.AbstractGinModule;

import ru.weldalix.cti.client.admin.commands.CtiCommandsGinModule;
import ru.weldalix.cti.client.admin.rule.form.CallProcessingRuleFormsGinModule;

/**
 * Модуль администрирования телефонии. Подключает все дочерние GIN модули
 *
 */
public class CtiAdminGinModule extends AbstractGinModule
{
    @Override
    protected void configure()
    {
        // Бинды
        install(new CtiCommandsGinModule());
        install(new CallProcessingRuleFormsGinModule());
        // Синглтоны
        bind(CtiCommandFactoryInitializer.class).asEagerSingleton();

    }

}
