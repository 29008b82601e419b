/*
 * Shows the connection settings of the CTI server config held in a CtiContext as a read-only
 * property panel, with edit, switch-on and switch-off toolbar buttons. init must run before
 * binding, because onBind builds the button command parameter from the context and save callback
 * and then reads the config. Each refresh, on bind or on a RefreshCtiConfigEvent, writes the
 * config values into the properties, rebuilds the panel with the set chosen for the server type,
 * and refreshes the toolbar with the config.
 */
package ru.weldalix.cti.client.admin.config;

import com.google.common.collect.ImmutableMultimap;
import com.google.gwt.event.shared.EventBus;

import javax.inject.Inject;
import javax.inject.Named;

import ru.weldalix.core.client.common.CommonMessages;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.client.content.toolbar.display.ToolBarDisplayMediator;
import ru.weldalix.core.client.content.toolbar.display.factories.ButtonFactory;
import ru.weldalix.core.client.mvp.BasicPresenter;
import ru.weldalix.core.client.widgets.HasProperties.Property;
import ru.weldalix.core.client.widgets.id.DebugIdBuilder;
import ru.weldalix.cti.client.admin.CtiMessages;
import ru.weldalix.cti.client.admin.CtiServerTypesConstants;
import ru.weldalix.cti.client.admin.commands.CtiCommandsGinModule.CtiCommandCode;
import ru.weldalix.cti.client.admin.context.CtiContext;
import ru.weldalix.cti.client.admin.context.SaveConfigToContextCallback;
import ru.weldalix.cti.client.admin.event.RefreshCtiConfigEvent;
import ru.weldalix.cti.client.admin.event.RefreshCtiConfigHandler;
import ru.weldalix.cti.shared.elements.CtiConfig;
import ru.weldalix.cti.shared.elements.CtiConfig.ServerType;
import ru.weldalix.metainfoadmin.client.attributes.InfoDisplay;

/**
 * Контроллер конфигурации элемента системы "CTI-сервер"
 */
public class CtiServerConfigPresenter extends BasicPresenter<InfoDisplay> implements RefreshCtiConfigHandler
{
    @Inject
    private CtiMessages messages;

    @Inject
    private CtiServerTypesConstants constants;

    @Inject
    private CommonMessages cmessages;

    @Inject
    private ButtonFactory buttonFactory;

    @Inject
    @Named("text")
    private Property<String> serverType;

    @Inject
    @Named("text")
    private Property<String> serverAddress;

    @Inject
    @Named("text")
    private Property<String> port;

    @Inject
    @Named("text")
    private Property<String> login;

    /**
     * Shown as an image rather than text, filled from the config's enabled flag.
     */
    @Inject
    @Named("booleanImage")
    private Property<Boolean> enabled;

    /**
     * Wraps the display's own toolbar; it is created in the constructor so buttons can be added in
     * onBind, and it is unbound in onUnbind.
     */
    private ToolBarDisplayMediator<CtiConfig> toolBar;
    private SaveConfigToContextCallback saveCallback;
    /**
     * Maps each server type to the properties shown for it, in insertion order; it stays empty
     * until addProperties runs in onBind.
     */
    private ImmutableMultimap<ServerType, Property<?>> propertyVisibility = ImmutableMultimap.of();

    private CtiContext context;

    @Inject
    public CtiServerConfigPresenter(InfoDisplay display, EventBus eventBus)
    {
        super(display, eventBus);
        this.toolBar = new ToolBarDisplayMediator<CtiConfig>(getDisplay().getToolBar());
    }

    public void init(CtiContext context)
    {
        this.context = context;
        // This callback is shared by every toolbar command, so it must exist before onBind builds
        // the buttons.
        this.saveCallback = new SaveConfigToContextCallback(context, eventBus);
    }

    @Override
    public void onRefreshCtiConfig(RefreshCtiConfigEvent event)
    {
        refreshDisplay();
    }

    @Override
    public void refreshDisplay()
    {
        setPropertiesValues();
        // The toolbar gets the current config only after the properties have been refilled.
        toolBar.refresh(context.getConfig());
    }

    @Override
    protected void onBind()
    {
        getDisplay().setTitle(cmessages.connectionParameters());
        DebugIdBuilder.ensureDebugId(display, "serverConfig");

        // Order matters: the buttons need context and saveCallback, and refreshDisplay needs
        // propertyVisibility filled by addProperties, otherwise the type lookup finds no entry.
        initToolBar();
        addProperties();
        refreshDisplay();

        // The handler is registered after the first refresh, so later config changes published on
        // the event bus repaint the panel.
        registerHandler(eventBus.addHandler(RefreshCtiConfigEvent.getType(), this));

        ensureDebugIds();
    }

    @Override
    protected void onUnbind()
    {
        // Releases the toolbar that initToolBar bound.
        this.toolBar.unbind();
    }

    /**
     * Добавляем свойства в display
     */
    private void addProperties()
    {
        // REST shows only the type and the enabled flag. Every ServerType used needs a key here,
        // or the loop in refreshPropertyVisibility gets null.
        propertyVisibility = ImmutableMultimap.<ServerType, Property<?>> builder() //
                .put(ServerType.ASTERISK, serverType) //
                .put(ServerType.ASTERISK, serverAddress) //
                .put(ServerType.ASTERISK, port) //
                .put(ServerType.ASTERISK, login) //
                .put(ServerType.ASTERISK, enabled) //
                .put(ServerType.REST, serverType).put(ServerType.REST, enabled) //
                .build();

        serverType.setCaption(messages.serverType());
        serverAddress.setCaption(messages.serverAddress());
        port.setCaption(cmessages.port());
        login.setCaption(cmessages.login());
        enabled.setCaption(cmessages.on());

        ensureDebugIds();
    }

    private void addTool(String btn, String title, String cmd, CommandParam<CtiContext, ?> param)
    {
        toolBar.add(buttonFactory.create(btn, title, cmd, param));
    }

    private void addTools()
    {
        // One parameter object, holding the context and the save callback, is shared by all three
        // buttons.
        CommandParam<CtiContext, ?> param = new CommandParam<>(context, saveCallback);
        addTool("edit", cmessages.edit(), CtiCommandCode.EDIT_SERVER, param);
        // Enable and disable use the same button kind and are told apart by title and command
        // code.
        addTool("switch", cmessages.switchOn(), CtiCommandCode.ENABLE, param);
        addTool("switch", cmessages.switchOff(), CtiCommandCode.DISABLE, param);
    }

    private void ensureDebugIds()
    {
        DebugIdBuilder.ensureDebugId(serverType, "serverType");
        DebugIdBuilder.ensureDebugId(serverAddress, "serverAddress");
        DebugIdBuilder.ensureDebugId(port, "port");
        DebugIdBuilder.ensureDebugId(login, "login");
        DebugIdBuilder.ensureDebugId(enabled, "enabled");
    }

    private void initToolBar()
    {
        addTools();
        toolBar.bind();
    }

    /**
     * Для каждого типа сервера нужный набор свойств в displayes
     */
    private void refreshPropertyVisibility()
    {
        // The panel is emptied first so that switching type leaves none of the old type's
        // properties in place.
        getDisplay().clearProperties();

        ServerType type = context.getConfig().getServerType();
        if (type == null)
        {
            // A config without a type is shown as REST, that is, with only the type and the
            // enabled flag.
            type = ServerType.REST;
        }

        for (Property<?> property : propertyVisibility.asMap().get(type))
        {
            getDisplay().add(property);
        }
    }

    private void setPropertiesValues()
    {
        ServerType type = context.getConfig().getServerType();
        // The type shows its localized name, looked up by enum name, or an empty string when
        // unset.
        serverType.setValue(type == null ? "" : constants.serverTypes().get(type.name()));
        serverAddress.setValue(context.getConfig().getServerAddress());

        int portValue = context.getConfig().getPort();
        // Port 0 means unset and shows as blank; for example, 5038 shows as "5038".
        port.setValue(0 == portValue ? "" : Integer.toString(portValue));

        login.setValue(context.getConfig().getUserName());
        enabled.setValue(context.getConfig().isEnabled());

        // Visibility is recomputed last, after all values are set, so the panel matches the
        // current type.
        refreshPropertyVisibility();
    }

}
