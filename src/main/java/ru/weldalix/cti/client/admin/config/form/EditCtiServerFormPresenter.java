/*
 * Drives the dialog that edits the CTI server connection of a CtiContext and hands an edited copy
 * to a callback. init must come first: it stores the context and callback and builds two maps, one
 * from server type to visible properties and one from property to validators. On bind the
 * properties are captioned, the type list is filled, current values are loaded and the dialog is
 * shown. Each type change rebuilds the visible properties and their validator registrations, and
 * onApply validates, builds a new config and passes it on.
 */
package ru.weldalix.cti.client.admin.config.form;

import com.google.common.collect.ImmutableMultimap;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.rpc.AsyncCallback;

import javax.inject.Inject;
import javax.inject.Named;

import ru.weldalix.core.client.common.CommonMessages;
import ru.weldalix.core.client.forms.OkCancelPresenter;
import ru.weldalix.core.client.forms.PropertyDialogDisplay;
import ru.weldalix.core.client.mvp.CallbackPresenter;
import ru.weldalix.core.client.validation.NotEmptyValidator;
import ru.weldalix.core.client.validation.NotNullValidator;
import ru.weldalix.core.client.validation.PortValidator;
import ru.weldalix.core.client.validation.Processor;
import ru.weldalix.core.client.validation.Validator;
import ru.weldalix.core.client.widgets.HasProperties.Property;
import ru.weldalix.core.client.widgets.id.DebugIdBuilder;
import ru.weldalix.core.client.widgets.select2.IStringSelectList;
import ru.weldalix.cti.client.admin.CtiMessages;
import ru.weldalix.cti.client.admin.CtiServerTypesConstants;
import ru.weldalix.cti.client.admin.context.CtiContext;
import ru.weldalix.cti.shared.elements.CtiConfig;
import ru.weldalix.cti.shared.elements.CtiConfig.ServerType;

public class EditCtiServerFormPresenter extends OkCancelPresenter<PropertyDialogDisplay>
        implements
            CallbackPresenter<CtiContext, CtiContext>
{
    @Inject
    private Processor validation;

    @Inject
    private CtiMessages messages;

    @Inject
    private CtiServerTypesConstants constants;

    @Inject
    private CommonMessages cmessages;

    @Inject
    private NotNullValidator<Long> notNullValidator;

    @Inject
    private PortValidator portValidator;

    /**
     * Checks that the type list has a selection; it is registered for every server type.
     */
    @Inject
    private NotNullValidator<String> notNullStringValidator;

    @Inject
    private NotEmptyValidator notEmptyValidator;

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Named("listBox")
    @Inject
    private Property<String> serverType;

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Named("textBox")
    @Inject
    private Property<String> serverAddress;

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Named("integer")
    @Inject
    private Property<Long> port;

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Named("textBox")
    @Inject
    private Property<String> login;

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Named("passwordTextBox")
    @Inject
    private Property<String> password;

    /**
     * Filled in init(). Until then asMap().get(type) returns null, so nothing may call
     * refreshPropertyVisibility before init().
     */
    private ImmutableMultimap<ServerType, Property<?>> propertyVisibility = ImmutableMultimap.of();
    /**
     * Maps each property to one or more validators; it is filled in init.
     */
    private ImmutableMultimap<Property<?>, Validator<?>> propertyValidators = ImmutableMultimap.of();

    private AsyncCallback<CtiContext> saveCallback;

    private CtiContext context;

    @Inject
    public EditCtiServerFormPresenter(PropertyDialogDisplay display, EventBus eventBus)
    {
        super(display, eventBus);
    }

    @Override
    public void init(CtiContext context, AsyncCallback<CtiContext> saveCallback)
    {
        this.context = context;
        this.saveCallback = saveCallback;

        this.propertyVisibility = ImmutableMultimap.<ServerType, Property<?>> builder() //
                .put(ServerType.ASTERISK, serverType) //
                .put(ServerType.ASTERISK, serverAddress) //
                .put(ServerType.ASTERISK, port) //
                .put(ServerType.ASTERISK, login) //
                .put(ServerType.ASTERISK, password) //
                .put(ServerType.REST, serverType).build();

        // Every property placed in propertyVisibility needs at least one validator here, because
        // refreshPropertyVisibility loops over asMap().get(property), which is null for a missing
        // key. Port gets both a non-null check and a port check.
        this.propertyValidators = ImmutableMultimap.<Property<?>, Validator<?>> builder() //
                .put(serverType, notNullStringValidator) //
                .put(serverAddress, notEmptyValidator) //
                .put(port, notNullValidator) //
                .put(port, portValidator) //
                .put(login, notEmptyValidator) //
                .put(password, notEmptyValidator) //
                .build();
    }

    @Override
    public void onApply()
    {
        // Only validators registered for the currently visible properties take part; on failure
        // the dialog stays open and nothing is saved.
        if (!validation.validate())
        {
            return;
        }

        // Works on a clone, so the context's config stays untouched until the callback receives
        // the new context.
        CtiConfig result = context.getConfig().cloneIt();

        // Read from the original before any change, for the comparison below.
        ServerType oldType = context.getConfig().getServerType();

        // Connection fields are wiped, so a switch to REST saves no leftover address, port, login
        // or password.
        clearConfig(result);

        // The list value is an enum name put there by initServerTypes, and it is non-null here
        // because the type validator is registered for every type.
        ServerType newType = ServerType.valueOf(serverType.getValue());
        result.setServerType(newType);

        if (!newType.equals(oldType))
        {
            // A changed type, including one set for the first time from null, leaves the server
            // disabled; an unchanged type keeps the clone's enabled flag.
            result.setEnabled(false);
        }

        if (ServerType.ASTERISK.equals(newType))
        {
            result.setServerAddress(serverAddress.getValue());
            // Port is non-null here, since its not-null validator was registered while ASTERISK
            // was shown.
            result.setPort(port.getValue().intValue());
            result.setUserName(login.getValue());
            // The password is always taken from the field, which setPropertyValues blanks, so
            // saving an ASTERISK config needs the password typed again to pass the not-empty
            // check.
            result.setPassword(password.getValue());
        }

        saveCallback.onSuccess(new CtiContext(result));
    }

    @Override
    public void refreshDisplay()
    {
        super.setCaption(messages.editingConnection());
        // With no config, the fields keep their defaults and visibility is not rebuilt here.
        if (context.getConfig() != null)
        {
            setPropertyValues(context.getConfig());
        }
    }

    protected void bindProperties()
    {
        // The list gets its items before any value is set into it.
        initServerTypes();
        serverType.setCaption(messages.serverType());
        serverType.setValidationMarker(true);
        // Each selection change rebuilds the shown properties and the registered validators for
        // the new type.
        serverType.addValueChangeHandler(new ValueChangeHandler<String>()
        {
            @Override
            public void onValueChange(ValueChangeEvent<String> event)
            {
                refreshPropertyVisibility();
            }
        });

        serverAddress.setCaption(messages.serverAddress());
        serverAddress.setValidationMarker(true);

        port.setCaption(cmessages.port());
        port.setValidationMarker(true);

        login.setCaption(cmessages.login());
        login.setValidationMarker(true);

        password.setCaption(cmessages.password());
        password.setValidationMarker(true);
    }

    @Override
    protected void onBind()
    {
        // Properties are set up before super.onBind and before refreshDisplay loads values into
        // them; display() comes last, once everything is filled.
        bindProperties();
        super.onBind();
        refreshDisplay();

        ensureDebugIds();

        getDisplay().display();
    }

    /**
     * Устанавливаются значения и доступность свойств в зависимости от данных конфигурации
     */
    protected void setPropertyValues(CtiConfig serverConfig)
    {
        ServerType serverTypeValue = serverConfig.getServerType();
        // An unset type leaves the list with no selection.
        this.serverType.setValue(null == serverTypeValue ? null : serverTypeValue.name());
        this.serverAddress.setValue(serverConfig.getServerAddress());

        int portValue = serverConfig.getPort();
        // Port 0 means unset and leaves the integer box empty; for example, 5060 becomes 5060L.
        this.port.setValue(0 == portValue ? null : Long.valueOf(portValue));

        this.login.setValue(serverConfig.getUserName());
        // The stored password is never shown in the form.
        this.password.setValue("");

        // Runs after the type value is set, since visibility follows the list's value.
        refreshPropertyVisibility();
    }

    private void clearConfig(CtiConfig config)
    {
        config.setServerAddress(null);
        // 0 is the unset port, which is how both presenters read it.
        config.setPort(0);
        config.setUserName(null);
        config.setPassword(null);
    }

    private void ensureDebugIds()
    {
        DebugIdBuilder.ensureDebugId(serverType, "serverType");
        DebugIdBuilder.ensureDebugId(serverAddress, "serverAddress");
        DebugIdBuilder.ensureDebugId(port, "port");
        DebugIdBuilder.ensureDebugId(login, "login");
        DebugIdBuilder.ensureDebugId(password, "password");
    }

    /** Помещаем в combobox поддержываемые типы серверов */
    private void initServerTypes()
    {
        // The cast expects the listBox property's widget to be a string select list and throws
        // ClassCastException otherwise.
        IStringSelectList<?> list = (IStringSelectList<?>)this.serverType.getValueWidget();
        for (ServerType type : ServerType.values())
        {
            // The label comes from the localized map, and the value is the enum name that onApply
            // parses with valueOf.
            list.addItem(constants.serverTypes().get(type.name()), type.name());
        }
    }

    /**
     * Для каждого типа сервера нужный набор свойств в displayes
     */
    private void refreshPropertyVisibility()
    {
        getDisplay().clearProperties();
        // Dropping all registrations keeps hidden fields from being validated; only visible ones
        // are registered again below.
        validation.unregisterAll();

        String typeValue = serverType.getValue();
        // valueOf throws on a string that is not an enum name; the list values are always names.
        ServerType type = typeValue == null ? null : ServerType.valueOf(typeValue);
        if (type == null)
        {
            // No selection falls back to REST, which shows only the type list with its not-null
            // check.
            type = ServerType.REST;
        }

        for (Property<?> property : propertyVisibility.asMap().get(type))
        {
            getDisplay().add(property);

            for (Validator<?> validator : propertyValidators.asMap().get(property))
            {
                // Pairs each visible property with its validators, which unregisterAll drops on
                // the next rebuild; for example, ASTERISK gives the port two, the not-null check
                // and the port check.
                validation.validate(property, validator);
            }
        }
    }
}
