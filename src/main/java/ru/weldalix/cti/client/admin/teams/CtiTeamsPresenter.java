/*
 * Shows the configured CTI teams as one read-only text property on an info display, with an edit
 * button in its toolbar. The constructor ties a toolbar mediator to the display's toolbar. init
 * must run before binding, because onBind passes the context and save callback to the edit
 * command, and refreshValues reads the context's config. The text is rebuilt from the config's
 * team titles on bind and on each RefreshCtiConfigEvent.
 */
package ru.weldalix.cti.client.admin.teams;

import com.google.common.base.Joiner;
import com.google.common.collect.FluentIterable;
import com.google.gwt.event.shared.EventBus;

import javax.inject.Inject;
import javax.inject.Named;

import ru.weldalix.core.client.common.CommonMessages;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.client.content.toolbar.display.ToolBarDisplayMediator;
import ru.weldalix.core.client.content.toolbar.display.factories.ButtonFactory;
import ru.weldalix.core.client.mvp.BasicPresenter;
import ru.weldalix.core.client.widgets.HasProperties;
import ru.weldalix.core.client.widgets.id.DebugIdBuilder;
import ru.weldalix.core.shared.ITitled;
import ru.weldalix.cti.client.admin.CtiMessages;
import ru.weldalix.cti.client.admin.commands.CtiCommandsGinModule.CtiCommandCode;
import ru.weldalix.cti.client.admin.context.CtiContext;
import ru.weldalix.cti.client.admin.context.SaveConfigToContextCallback;
import ru.weldalix.cti.client.admin.event.RefreshCtiConfigEvent;
import ru.weldalix.cti.client.admin.event.RefreshCtiConfigHandler;
import ru.weldalix.cti.shared.elements.CtiConfig;
import ru.weldalix.cti.shared.elements.CtiConfigDto;
import ru.weldalix.metainfoadmin.client.attributes.InfoDisplay;

public class CtiTeamsPresenter extends BasicPresenter<InfoDisplay> implements RefreshCtiConfigHandler
{
    @Inject
    private CtiMessages messages;

    @Inject
    private CommonMessages cmessages;

    @Inject
    private ButtonFactory buttonFactory;

    @Inject
    @Named("text")
    private HasProperties.Property<String> ctiTeams;

    /**
     * Set only by init. Until then it is null, and both binding and refreshing depend on it.
     */
    private CtiContext context;

    private ToolBarDisplayMediator<CtiConfig> toolBar;

    private SaveConfigToContextCallback saveCallback;

    @Inject
    public CtiTeamsPresenter(InfoDisplay display, EventBus eventBus)
    {
        super(display, eventBus);
        // The mediator is created with the presenter so that onUnbind can always unbind it, even
        // when it holds no buttons yet.
        toolBar = new ToolBarDisplayMediator<>(display.getToolBar());
    }

    public void init(CtiContext context)
    {
        this.context = context;
        // The callback is built here so that it exists before onBind hands it to the edit command
        // through bindTools.
        saveCallback = new SaveConfigToContextCallback(context, eventBus);
    }

    @Override
    public void onRefreshCtiConfig(RefreshCtiConfigEvent event)
    {
        refreshDisplay();
    }

    @Override
    public void refreshDisplay()
    {
        super.refreshDisplay();
        refreshValues();
    }

    @Override
    protected void onBind()
    {
        display.setTitle(messages.ctiTeams());
        DebugIdBuilder.ensureDebugId(display, "ctiTeams");
        // The tools and the property are added before the first refreshDisplay, so the values land
        // in a widget that is already on the display.
        bindTools();
        addProperties();
        refreshDisplay();
        // The handler is registered after the first render, so only later config refreshes come
        // through onRefreshCtiConfig.
        addHandler(RefreshCtiConfigEvent.getType(), this);
    }

    @Override
    protected void onUnbind()
    {
        super.onUnbind();
        toolBar.unbind();
    }

    private void addProperties()
    {
        ctiTeams.setCaption(messages.ctiTeams());
        display.add(ctiTeams);
    }

    private void bindTools()
    {
        // The edit command receives the current context and the callback that takes the edited
        // context back.
        CommandParam<CtiContext, ?> param = new CommandParam<CtiContext, CtiContext>(context, saveCallback);
        toolBar.add(buttonFactory.create("edit", cmessages.edit(), CtiCommandCode.EDIT_CTI_TEAMS, param));
        toolBar.bind();
    }

    private void refreshValues()
    {
        // The cast requires the context to hold a CtiConfigDto, because only that type supplies
        // the team DTOs with titles.
        CtiConfigDto config = (CtiConfigDto)context.getConfig();
        // Titles are joined in the DTO list order. For example, teams titled "Sales" and "Support"
        // give "Sales, Support", and an empty list gives an empty string.
        ctiTeams.setValue(Joiner.on(", ").join((FluentIterable.from(config.getCtiTeamsDto()))
                .transform(ITitled.TITLE_EXTRACTOR)));
    }
}
