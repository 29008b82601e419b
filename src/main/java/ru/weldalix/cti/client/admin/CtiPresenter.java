/*
 * Presents the telephony admin tab. On bind it sets the title, places a shared container in a
 * single tab and asynchronously loads the current telephony config. Once the config arrives, one
 * CtiContext built from it is given to the server config, teams and call processing rule child
 * presenters. Those children are then registered and their displays are added to the container.
 * The place carries no parameters, so init does nothing.
 */
package ru.weldalix.cti.client.admin;

import com.google.gwt.event.shared.EventBus;

import javax.inject.Inject;

import ru.weldalix.admin.client.AdminMessages;
import ru.weldalix.core.client.DisplayHolder;
import ru.weldalix.core.client.activity.ActivityPresenter;
import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.cti.client.admin.config.CtiServerConfigPresenter;
import ru.weldalix.cti.client.admin.context.CtiContext;
import ru.weldalix.cti.client.admin.metainfo.CtiAdminMetainfoServiceAsync;
import ru.weldalix.cti.client.admin.rule.CallProcessingRulePresenter;
import ru.weldalix.cti.client.admin.teams.CtiTeamsPresenter;
import ru.weldalix.cti.shared.elements.CtiConfig;
import ru.weldalix.metainfoadmin.client.AdminTabDisplay;
import ru.weldalix.metainfoadmin.client.BaseAdminTabPresenter;

/**
 * Презентер администрирования телефонии. Объединяет дочерние презентеры настроек телефонии
 */
public class CtiPresenter extends BaseAdminTabPresenter<AdminTabDisplay> implements ActivityPresenter<CtiPlace>
{
    // Дочерние презентеры
    @Inject
    private CtiServerConfigPresenter configPresenter;
    @Inject
    private CtiTeamsPresenter teamsPresenter;
    @Inject
    private CallProcessingRulePresenter rulePresenter;
    // Переводы
    @Inject
    private AdminMessages adminMessages;
    // Сервис
    @Inject
    private CtiAdminMetainfoServiceAsync metainfoService;
    // Контейнер
    @Inject
    private DisplayHolder displayContainer;

    /**
     * Конструктор презентера администрирования телефонии
     */
    @Inject
    public CtiPresenter(AdminTabDisplay display, EventBus eventBus)
    {
        super(display, eventBus);
    }

    @Override
    public void init(CtiPlace place)
    {
        //Требуется реализация по api, данное место не используется
    }

    @Override
    public String mayStop()
    {
        // Returns no message text for the stop check.
        return null;
    }

    @Override
    protected void onBind()
    {
        // Parent binding runs first, before this tab adds its own content.
        super.onBind();
        display.setTitle(adminMessages.cti());
        // An empty string and "ctiConfig" are passed along with the container, which stays empty
        // until the config arrives.
        display.addTabDisplay("", displayContainer, "ctiConfig");
        // Получаем контекст с текущими настройками, которые пробрасываем дочерним презентерам
        metainfoService.getCtiConfig(new BasicCallback<CtiConfig>()
        {
            @Override
            protected void handleSuccess(CtiConfig config)
            {
                // All three children share this one context instance built from the loaded config.
                CtiContext context = new CtiContext(config);
                // Each child is initialised before it is registered and its display is added.
                configPresenter.init(context);
                teamsPresenter.init(context);
                rulePresenter.init(context);
                // Регаем дочерние презентеры и инициализируем контейнер вьюхами, которые они отображают
                registerChildPresenter(configPresenter);
                // Displays are added in config, teams, rule order.
                displayContainer.add(configPresenter.getDisplay());
                registerChildPresenter(teamsPresenter);
                displayContainer.add(teamsPresenter.getDisplay());
                registerChildPresenter(rulePresenter);
                displayContainer.add(rulePresenter.getDisplay());
            }
        });
    }
}
