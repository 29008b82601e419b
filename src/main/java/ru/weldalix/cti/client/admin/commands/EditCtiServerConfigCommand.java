package ru.weldalix.cti.client.admin.commands;

import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.client.mvp.CallbackPresenter;
import ru.weldalix.cti.client.admin.config.form.EditCtiServerFormPresenter;
import ru.weldalix.cti.client.admin.context.CtiContext;

/**
 * Команда настройки подключения к серверу телефонии
 */
public class EditCtiServerConfigCommand extends EditCtiSettingsBaseCommand
{
    // Провайдер презентера формы настройки подключения к серверу телефонии
    @Inject
    private Provider<EditCtiServerFormPresenter> editCtiServerProvider;

    @Inject
    public EditCtiServerConfigCommand(@Assisted CommandParam<CtiContext, CtiContext> context)
    {
        super(context);
    }

    /**
     * Asks the provider on every call. The value argument is unused here.
     */
    @Override
    protected CallbackPresenter<CtiContext, CtiContext> getPresenter(CtiContext value)
    {
        // Получаем новый презентер формы настройки
        return editCtiServerProvider.get();
    }
}
