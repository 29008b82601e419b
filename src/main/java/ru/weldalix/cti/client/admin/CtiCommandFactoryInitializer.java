/*
 * Registers the telephony admin commands in the shared command factory under string codes. GIN
 * builds this class as an eager singleton, so the constructor runs once when the injector is
 * created. Each assisted-inject provider it receives is registered under its code: four codes come
 * from CtiCommandCode and one from CtiRuleCommandCode.
 */
package ru.weldalix.cti.client.admin;

import javax.inject.Inject;

import ru.weldalix.core.client.common.command.CommandFactory;
import ru.weldalix.core.client.common.command.CommandFactory.CommandProvider;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.cti.client.admin.commands.CtiCommandsGinModule.CtiCommandCode;
import ru.weldalix.cti.client.admin.commands.DisableCtiServerCommand;
import ru.weldalix.cti.client.admin.commands.EditCtiServerConfigCommand;
import ru.weldalix.cti.client.admin.commands.EditCtiTeamsCommand;
import ru.weldalix.cti.client.admin.commands.EnableCtiServerCommand;
import ru.weldalix.cti.client.admin.context.CtiContext;
import ru.weldalix.cti.client.admin.rule.form.CallProcessingRuleFormsGinModule.CtiRuleCommandCode;
import ru.weldalix.cti.client.admin.rule.form.EditCallProcessingRuleCommand;

/**
 * Инициализатор команд в фабрике
 */
public class CtiCommandFactoryInitializer
{
    /**
     * Регистрирует команды {@link EditCtiServerConfigCommand}, {@link EditCtiTeamsCommand},
     * {@link EnableCtiServerCommand}, {@link DisableCtiServerCommand}, {@link EditCallProcessingRuleCommand}
     * в фабрике команд
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Inject
    public CtiCommandFactoryInitializer(CommandFactory factory,
        CommandProvider<EditCtiServerConfigCommand, CommandParam<CtiContext, CtiContext>> editServConfProvider,
        CommandProvider<EditCtiTeamsCommand, CommandParam<CtiContext, CtiContext>> editCtiTeamsProvider,
        CommandProvider<EnableCtiServerCommand, CommandParam<CtiContext, CtiContext>> enableServConfProvider,
        CommandProvider<DisableCtiServerCommand, CommandParam<CtiContext, CtiContext>> disableServConfProvider,
        CommandProvider<EditCallProcessingRuleCommand, CommandParam<CtiContext, CtiContext>> editCallProcessingRuleCommand)
    {
        // The raw CommandProvider cast drops the command and parameter type arguments, so
        // providers of different command types fit one register signature; the resulting unchecked
        // and rawtypes warnings are suppressed on the constructor.
        factory.register(CtiCommandCode.EDIT_SERVER, (CommandProvider)editServConfProvider);
        factory.register(CtiCommandCode.EDIT_CTI_TEAMS, (CommandProvider)editCtiTeamsProvider);
        factory.register(CtiCommandCode.ENABLE, (CommandProvider)enableServConfProvider);
        factory.register(CtiCommandCode.DISABLE, (CommandProvider)disableServConfProvider);
        // Unlike the four codes above, this one is defined in CallProcessingRuleFormsGinModule
        // rather than CtiCommandsGinModule.
        factory.register(CtiRuleCommandCode.EDIT_PROCESSING_RULE, (CommandProvider)editCallProcessingRuleCommand);
    }
}
