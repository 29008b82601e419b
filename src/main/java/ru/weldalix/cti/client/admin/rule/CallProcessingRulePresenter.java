/*
 * Shows the call processing script from the shared CTI context, with an edit button in the
 * toolbar. The button runs the edit command with the context and a SaveConfigToContextCallback.
 * After a save, that callback updates the context and fires a refresh event, and this presenter
 * handles the event by reloading the script value. init must be called before binding, because
 * onBind reads both the context and the callback.
 */
package ru.weldalix.cti.client.admin.rule;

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
import ru.weldalix.cti.client.admin.CtiMessages;
import ru.weldalix.cti.client.admin.context.CtiContext;
import ru.weldalix.cti.client.admin.context.SaveConfigToContextCallback;
import ru.weldalix.cti.client.admin.event.RefreshCtiConfigEvent;
import ru.weldalix.cti.client.admin.event.RefreshCtiConfigHandler;
import ru.weldalix.cti.client.admin.rule.form.CallProcessingRuleFormsGinModule.CtiRuleCommandCode;
import ru.weldalix.cti.shared.elements.CtiConfig;
import ru.weldalix.metainfoadmin.client.attributes.InfoDisplay;

public class CallProcessingRulePresenter extends BasicPresenter<InfoDisplay> implements RefreshCtiConfigHandler {

    @Inject
    @Named("script")
    private HasProperties.Property<String> script;

    @Inject
    private CommonMessages cmessages;
    @Inject
    private ButtonFactory buttonFactory;
    @Inject
    private CtiMessages ctiMessages;

    /**
     * Built in the constructor from the display's toolbar; bindTools adds the buttons and onUnbind
     * unbinds it.
     */
    private ToolBarDisplayMediator<CtiConfig> toolBar;
    private SaveConfigToContextCallback saveCallback;
    private CtiContext context;

    @Inject
    public CallProcessingRulePresenter(InfoDisplay display, EventBus eventBus) {
        super(display, eventBus);
        toolBar = new ToolBarDisplayMediator<CtiConfig>(display.getToolBar());
    }

    /**
     * The save callback wraps this same context object, so a save replaces the config that this
     * presenter reads.
     */
    public void init(CtiContext context) {
        this.context = context;
        saveCallback = new SaveConfigToContextCallback(context, eventBus);
    }

    @Override
    public void onRefreshCtiConfig(RefreshCtiConfigEvent event) {
        refreshDisplay();
    }

    @Override
    public void refreshDisplay() {
        setPropertiesValues();
    }

    @Override
    protected void onBind() {
        display.setTitle(ctiMessages.callProcessingRule());
        DebugIdBuilder.ensureDebugId(display, "callProcessingRule");
        bindTools();
        // Sets the script value before the property is added to the display; if init was not
        // called, context is null and this throws.
        setPropertiesValues();

        DebugIdBuilder.ensureDebugId(script, "script");
        script.setCaption(cmessages.script());
        display.add(script);

        // Subscribes so that the script is reloaded after the save callback fires
        // RefreshCtiConfigEvent.
        registerHandler(eventBus.addHandler(RefreshCtiConfigEvent.getType(), this));
    }


    @Override
    protected void onUnbind() {
        super.onUnbind();
        toolBar.unbind();
    }

    private void bindTools() {
        // The button's command receives this context as its input and reports its result through
        // saveCallback.
        CommandParam<CtiContext, ?> param = new CommandParam<CtiContext, CtiContext> (context, saveCallback);
        toolBar.add(buttonFactory.create(
            "edit", cmessages.edit(), CtiRuleCommandCode.EDIT_PROCESSING_RULE, param));
        toolBar.bind();
    }

    private void setPropertiesValues() {
        script.setValue(context.getConfig().getCallProcessingScript());
    }
}
