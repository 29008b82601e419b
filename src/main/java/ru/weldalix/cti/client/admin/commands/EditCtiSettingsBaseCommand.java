/*
 * Base for commands that edit telephony settings through a form presenter chosen by a subclass.
 * When it runs with the resulting context, it saves that context's config to metainfo and maps the
 * saved config back into a new CtiContext.
 */
package ru.weldalix.cti.client.admin.commands;

import com.google.gwt.resources.client.ImageResource;

import javax.inject.Inject;

import ru.weldalix.common.client.utils.CallbackDecorator;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.client.common.command.PresenterCommandImpl;
import ru.weldalix.cti.client.admin.context.CtiContext;
import ru.weldalix.cti.client.admin.metainfo.CtiAdminMetainfoServiceAsync;
import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * Команда выполнения редактирования настроек телефонии
 */
public abstract class EditCtiSettingsBaseCommand extends PresenterCommandImpl<CtiContext, CtiContext, CtiContext>
{
    // Сервис для работы с метаинфо
    @Inject
    private CtiAdminMetainfoServiceAsync metainfoService;

    public EditCtiSettingsBaseCommand(CommandParam<CtiContext, CtiContext> param)
    {
        super(param);
    }

    @Override
    public ImageResource getIcon()
    {
        return null;
    }

    /**
     * The decorator wraps command; apply turns the saved CtiConfig it receives into the CtiContext
     * that command expects.
     */
    @Override
    public void onExecute(CtiContext value, final CallbackDecorator<CtiContext, CtiContext> command)
    {
        // Сохраняем изменения в метаинфо, маппим полученный результат в контекст
        metainfoService.saveCtiServerConfig(value.getConfig(), new CallbackDecorator<CtiConfig, CtiContext>(command)
        {
            @Override
            protected CtiContext apply(CtiConfig data)
            {
                // The new context is built from the config the server returns, not from the edited
                // one.
                return new CtiContext(data);
            }
        });
    }

    @Override
    protected String getMultiImageCode()
    {
        return "edit";
    }
}
