package ru.weldalix.cti.client.admin.commands;

import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.client.mvp.CallbackPresenter;
import ru.weldalix.cti.client.admin.context.CtiContext;
import ru.weldalix.cti.client.admin.teams.form.EditCtiTeamsPresenter;

/**
 * Команда редактирования команд телефонии
 */
public class EditCtiTeamsCommand extends EditCtiSettingsBaseCommand
{
    // Провайдер дочернего презентера
    @Inject
    private Provider<EditCtiTeamsPresenter> editCtiTeamsProvider;

    @Inject
    public EditCtiTeamsCommand(@Assisted CommandParam<CtiContext, CtiContext> context)
    {
        super(context);
    }

    /**
     * Teams are edited in their own form, but saved by the same saveCtiServerConfig call in the
     * base class.
     */
    @Override
    protected CallbackPresenter<CtiContext, CtiContext> getPresenter(CtiContext value)
    {
        // Получаем новый дочерний презентер
        return editCtiTeamsProvider.get();
    }
}
