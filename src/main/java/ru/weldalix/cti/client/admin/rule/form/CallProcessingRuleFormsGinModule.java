package ru.weldalix.cti.client.admin.rule.form;

import com.google.gwt.inject.client.AbstractGinModule;
import com.google.gwt.inject.client.assistedinject.GinFactoryModuleBuilder;
import com.google.inject.TypeLiteral;

import ru.weldalix.common.client.utils.ClosureCommand;
import ru.weldalix.core.client.common.command.CommandFactory;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.cti.client.admin.context.CtiContext;

/**
 * Конфигурация command'ов скрипта правила маршрутизации звнока
 *
 */
public class CallProcessingRuleFormsGinModule extends AbstractGinModule
{
    /**
     * Коды комманд по редактированию скрипта правила маршрутизации звонка CTI сервера.
     *
     */
    public interface CtiRuleCommandCode
    {
    //Скрипт CTI сервера - правило маршрутизации звонков CTI сервера.
        String EDIT_PROCESSING_RULE               = "editCallProcessingRule";
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void configure()
    {
        // Builds an assisted-inject factory, so EditCallProcessingRuleCommand is created with the
        // CommandParam given at runtime as its @Assisted argument.
        install(new GinFactoryModuleBuilder().implement(ClosureCommand.class, EditCallProcessingRuleCommand.class).build(
            new TypeLiteral<CommandFactory.CommandProvider<EditCallProcessingRuleCommand, CommandParam<CtiContext, CtiContext>>>()
            {
            }));
    }
}
