/*
 * Dialog that edits the call processing script of a CTI context. init stores the context and
 * callback. Binding sets the caption, fills the required script field from the context and shows
 * the dialog. On apply, if validation passes, the callback receives a new context whose config
 * comes from cloneIt with the edited script set on it.
 */
package ru.weldalix.cti.client.admin.rule.form;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.rpc.AsyncCallback;

import javax.inject.Inject;
import javax.inject.Named;

import ru.weldalix.core.client.common.CommonMessages;
import ru.weldalix.core.client.forms.OkCancelPresenter;
import ru.weldalix.core.client.forms.PropertyDialogDisplay;
import ru.weldalix.core.client.mvp.CallbackPresenter;
import ru.weldalix.core.client.validation.NotEmptyValidator;
import ru.weldalix.core.client.validation.Processor;
import ru.weldalix.core.client.widgets.HasProperties;
import ru.weldalix.core.shared.script.places.OtherCategories;
import ru.weldalix.cti.client.admin.CtiMessages;
import ru.weldalix.cti.client.admin.context.CtiContext;
import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * Презентер формы редактирования скрипта правила маршрутизации CTI сервера.
 *
 */
public class EditCallProcessingRuleFormPresenter extends OkCancelPresenter<PropertyDialogDisplay> implements
    CallbackPresenter<CtiContext, CtiContext>
{

    @Inject
    private CommonMessages                     cmessages;
    @Inject
    private CtiMessages                        ctiMessages;
    @Inject
    @Named("scriptInput")
    private HasProperties.Property<String>     script;
    @Inject
    private Processor                          validation;
    @Inject
    private NotEmptyValidator                  notEmptyValidator;
    private AsyncCallback<CtiContext> callback;

    private CtiContext context;


    @Inject
    public EditCallProcessingRuleFormPresenter(PropertyDialogDisplay display,
        EventBus eventBus)
    {
        super(display, eventBus);
    }


    /**
     * Must be called before bind, because bindProperties reads the script from the context.
     */
    @Override
    public void init(CtiContext context, AsyncCallback<CtiContext> callback)
    {
        this.context = context;
        this.callback = callback;
    }


    @Override
    public void onApply()
    {
        // The not-empty check is registered in bindProperties; an empty script fails it, and the
        // callback is then not called.
        if (!validation.validate())
        {
            return;
        }
        // The edited script is set on the value returned by cloneIt, and the context's own config
        // is not modified here.
        CtiConfig result = this.context.getConfig().cloneIt();
        result.setCallProcessingScript(script.getValue());

        callback.onSuccess(new CtiContext(result));
    }

    @Override
    protected void bindProperties()
    {
        script.setCaption(cmessages.script());
        script.setValidationMarker(true);
        validation.validate(script, notEmptyValidator);
        script.setValue(this.context.getConfig().getCallProcessingScript());
        script.ensureDebugId("script");
        display.add(script);
        // Tags the input element with a category attribute set to "cti", the lowercased enum name.
        script.getValueWidget().asWidget().getElement().setAttribute("category", OtherCategories.CTI.name().toLowerCase());

    }

    @Override
    protected void onBind()
    {
        super.onBind();

        display.setCaptionText(ctiMessages.editingCallProcessingRule());
        // Runs after super.onBind and before display, so the field is in place when the dialog
        // appears.
        bindProperties();

        getDisplay().display();
    }

}
