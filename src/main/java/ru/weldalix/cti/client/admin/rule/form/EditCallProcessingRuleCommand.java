/*
 * Command behind the edit button. It gets the edit form presenter from the provider, and onExecute
 * sends the config of the context it receives to the metainfo service for saving. The config that
 * the server returns is wrapped in a new CtiContext and passed to the command's callback. The
 * param built by the rule presenter carries a SaveConfigToContextCallback for that result.
 */
package ru.weldalix.cti.client.admin.rule.form;

import com.google.gwt.resources.client.ImageResource;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.weldalix.common.client.utils.CallbackDecorator;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.client.common.command.PresenterCommandImpl;
import ru.weldalix.core.client.mvp.CallbackPresenter;
import ru.weldalix.cti.client.admin.context.CtiContext;
import ru.weldalix.cti.client.admin.metainfo.CtiAdminMetainfoServiceAsync;
import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * Команда редактирования скрипта правила маршрутизации звонков сервера CTI.
 */

public class EditCallProcessingRuleCommand extends PresenterCommandImpl<CtiContext, CtiContext, CtiContext>
{
    @Inject
    private CtiAdminMetainfoServiceAsync    metainfoService;
    @Inject
    private Provider<EditCallProcessingRuleFormPresenter>  presenterProvider; //провайдер презентера формы

    @Inject
    public EditCallProcessingRuleCommand(@Assisted CommandParam<CtiContext, CtiContext> param)
    {
        super(param);
    }

    @Override
    public ImageResource getIcon()
    {
        return null;
    }

    @Override
    public void onExecute(CtiContext value, final CallbackDecorator<CtiContext, CtiContext> callback)
    {
        metainfoService.saveCtiServerConfig(value.getConfig(), new CallbackDecorator<CtiConfig, CtiContext>(callback)
        {
            @Override
            protected CtiContext apply(CtiConfig result)
            {
                // Wraps the config returned by the server, not the one submitted, so the context
                // reflects what was stored.
                return new CtiContext(result);
            }
        });
    }

    @Override
    protected String getMultiImageCode()
    {
        return "edit";
    }

    @Override
    protected CallbackPresenter<CtiContext, CtiContext> getPresenter(CtiContext value)
    {
        return presenterProvider.get();
    }
}
