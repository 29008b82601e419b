/*
 * Defines the string codes for the server and teams commands and binds an assisted-inject provider
 * for each of the four command classes, so a command can be built from a CommandParam at call time
 * while its other fields are injected. It also binds the multi-image factory for CtiContext values
 * to its standard implementation.
 */
package ru.weldalix.cti.client.admin.commands;

import com.google.gwt.inject.client.AbstractGinModule;
import com.google.gwt.inject.client.assistedinject.GinFactoryModuleBuilder;
import com.google.inject.TypeLiteral;

import ru.weldalix.common.client.utils.ClosureCommand;
import ru.weldalix.core.client.common.command.CommandFactory;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.client.content.toolbar.display.factories.MultiImageFactory;
import ru.weldalix.core.client.content.toolbar.display.factories.MultiImageFactoryImpl;
import ru.weldalix.cti.client.admin.context.CtiContext;

/**
 * Гин модуль для команд телефонии
 */
public class CtiCommandsGinModule extends AbstractGinModule
{
    /**
     * Коды команд\кнопок телефонии
     */
    public interface CtiCommandCode
    {
        /** См. {@link EditCtiServerConfigCommand} */
        String EDIT_SERVER = "ctiEditServer";
        /** См. {@link EditCtiTeamsCommand} */
        String EDIT_CTI_TEAMS = "editCtiTeams";
        /** См. {@link EnableCtiServerCommand} */
        String ENABLE = "ctiEnableServer";
        /** См. {@link DisableCtiServerCommand} */
        String DISABLE = "ctiDisableServer";
    }

    @Override
    protected void configure()
    {
        // The factory builds EditCtiServerConfigCommand for a ClosureCommand result and passes the
        // CommandParam to that class's @Assisted constructor; the anonymous TypeLiteral keeps the
        // full generic provider type, which erasure would otherwise lose.
        install(new GinFactoryModuleBuilder().implement(ClosureCommand.class, EditCtiServerConfigCommand.class)
            .build(
                new TypeLiteral<CommandFactory.CommandProvider<EditCtiServerConfigCommand, CommandParam<CtiContext, CtiContext>>>()
                {}));
        install(new GinFactoryModuleBuilder().implement(ClosureCommand.class, EditCtiTeamsCommand.class)
            .build(
                new TypeLiteral<CommandFactory.CommandProvider<EditCtiTeamsCommand, CommandParam<CtiContext, CtiContext>>>()
                {}));

        // Enable and disable get separate providers even though they share a base class, because
        // each provider type names its concrete command class.
        install(new GinFactoryModuleBuilder().implement(ClosureCommand.class, EnableCtiServerCommand.class)
            .build(
                new TypeLiteral<CommandFactory.CommandProvider<EnableCtiServerCommand, CommandParam<CtiContext, CtiContext>>>()
                {}));

        install(new GinFactoryModuleBuilder().implement(ClosureCommand.class, DisableCtiServerCommand.class)
            .build(
                new TypeLiteral<CommandFactory.CommandProvider<DisableCtiServerCommand, CommandParam<CtiContext, CtiContext>>>()
                {}));

        // Anonymous subclasses on both sides are needed to bind one parameterized type to another.
        bind(new TypeLiteral<MultiImageFactory<CtiContext>>()
        {}).to(new TypeLiteral<MultiImageFactoryImpl<CtiContext>>()
        {});
    }
}
