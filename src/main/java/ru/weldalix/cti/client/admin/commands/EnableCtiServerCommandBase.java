/*
 * Toggles whether the telephony server is enabled: execute flips the flag on a copy of the current
 * config, saves it through the metainfo service and passes a context built from the saved config
 * to the command parameter's callback. Subclasses set only the image code and the availability
 * test.
 */
package ru.weldalix.cti.client.admin.commands;

import com.google.gwt.resources.client.ImageResource;

import javax.inject.Inject;

import ru.weldalix.core.client.common.command.BaseCommandImpl;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.core.client.widgets.WidgetResources;
import ru.weldalix.cti.client.admin.context.CtiContext;
import ru.weldalix.cti.client.admin.metainfo.CtiAdminMetainfoServiceAsync;
import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * Команда включения/выключения сервера телефонии
 * 
 * @see ru.weldalix.cti.shared.elements.CtiConfig#setEnabled
 */
public abstract class EnableCtiServerCommandBase extends BaseCommandImpl<CtiContext, CtiContext>
{
    // Сервис работы с метаинфо
    @Inject
    private CtiAdminMetainfoServiceAsync metainfoService;

    public EnableCtiServerCommandBase(CommandParam<CtiContext, CtiContext> param)
    {
        super(param);
    }

    @Override
    public void execute(final CommandParam<CtiContext, CtiContext> param)
    {
        // Изменяем настройку на противоположную текущей в копии настроек
        final CtiConfig currentSettings = param.getValue().getConfig().cloneIt();
        // Working on the cloneIt result leaves the config inside the passed context untouched
        // until the save returns; for example, an enabled config is saved with enabled set to
        // false.
        currentSettings.setEnabled(!currentSettings.isEnabled());

        // Сохраняем и возвращаем результат сохранения в контексте
        metainfoService.saveCtiServerConfig(currentSettings, new BasicCallback<CtiConfig>()
        {
            @Override
            protected void handleSuccess(final CtiConfig config)
            {
                // The callback receives the config the server returns, wrapped in a new context.
                param.getCallback().onSuccess(new CtiContext(config));
            }
        });
    }

    @Override
    public ImageResource getIcon()
    {
        return WidgetResources.INSTANCE.green_circle();
    }
}
