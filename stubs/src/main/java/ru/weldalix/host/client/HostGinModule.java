// Stand-in for the host platform: the host's GIN bindings.
package ru.weldalix.host.client;

import com.google.gwt.dom.client.Style.WhiteSpace;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.SimpleEventBus;
import com.google.gwt.inject.client.AbstractGinModule;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Named;

import net.customware.gwt.dispatch.client.gin.StandardDispatchModule;
import ru.weldalix.admin.client.settings.SettingsRegistry;
import ru.weldalix.core.client.HostSettings;
import ru.weldalix.core.client.activity.ActivityFactory;
import ru.weldalix.core.client.activity.PlaceHistoryMapperRegistry;
import ru.weldalix.core.client.comet.OpenUrlHandlerImpl;
import ru.weldalix.core.client.common.command.CommandFactory;
import ru.weldalix.core.client.forms.PropertyDialogDisplay;
import ru.weldalix.core.client.forms.PropertyDialogDisplayImpl;
import ru.weldalix.core.client.widgets.HasProperties.Property;
import ru.weldalix.core.client.widgets.PropertyImpl;
import ru.weldalix.core.client.widgets.select2.StringSelectList;
import ru.weldalix.core.shared.comet.events.OpenUrlHandler;
import ru.weldalix.metainfoadmin.client.AdminTabDisplay;
import ru.weldalix.metainfoadmin.client.AdminTabDisplayImpl;
import ru.weldalix.metainfoadmin.client.attributes.InfoDisplay;
import ru.weldalix.metainfoadmin.client.attributes.InfoDisplayImpl;

public class HostGinModule extends AbstractGinModule
{
    @Override
    protected void configure()
    {
        install(new StandardDispatchModule());
        bind(EventBus.class).to(SimpleEventBus.class).in(Singleton.class);
        bind(CommandFactory.class).in(Singleton.class);
        bind(SettingsRegistry.class).in(Singleton.class);
        bind(ActivityFactory.class).in(Singleton.class);
        bind(PlaceHistoryMapperRegistry.class).in(Singleton.class);
        bind(HostSettings.class).in(Singleton.class);
        bind(OpenUrlHandler.class).to(OpenUrlHandlerImpl.class);
        bind(InfoDisplay.class).to(InfoDisplayImpl.class);
        bind(PropertyDialogDisplay.class).to(PropertyDialogDisplayImpl.class);
        bind(AdminTabDisplay.class).to(AdminTabDisplayImpl.class);
    }

    private static Property<String> label(boolean pre)
    {
        Label w = new Label();
        if (pre)
            w.getElement().getStyle().setWhiteSpace(WhiteSpace.PRE_WRAP);
        return new PropertyImpl<String>(w, w::getText, w::setText);
    }

    private static Property<String> textBox(TextBox w)
    {
        return new PropertyImpl<String>(w, w::getValue, w::setValue);
    }

    @Provides
    @Named("text")
    Property<String> text()
    {
        return label(false);
    }

    @Provides
    @Named("script")
    Property<String> script()
    {
        return label(true);
    }

    @Provides
    @Named("booleanImage")
    Property<Boolean> booleanImage()
    {
        final Label w = new Label();
        return new PropertyImpl<Boolean>(w, () -> "да".equals(w.getText()),
            v -> w.setText(Boolean.TRUE.equals(v) ? "да" : "нет"));
    }

    @Provides
    @Named("textBox")
    Property<String> textBox()
    {
        return textBox(new TextBox());
    }

    @Provides
    @Named("passwordTextBox")
    Property<String> passwordTextBox()
    {
        return textBox(new PasswordTextBox());
    }

    @Provides
    @Named("scriptInput")
    Property<String> scriptInput()
    {
        TextArea w = new TextArea();
        w.setVisibleLines(10);
        return new PropertyImpl<String>(w, w::getValue, w::setValue);
    }

    @Provides
    @Named("integer")
    Property<Long> integer()
    {
        final TextBox w = new TextBox();
        return new PropertyImpl<Long>(w, () ->
        {
            try
            {
                return Long.valueOf(w.getValue().trim());
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }, v -> w.setValue(v == null ? "" : v.toString()));
    }

    /** Single choice; no selection reads as null. */
    @Provides
    @Named("listBox")
    Property<String> listBox()
    {
        final StringSelectList w = new StringSelectList();
        final PropertyImpl<String> p = new PropertyImpl<String>(w,
            () -> w.getSelectedIndex() < 0 ? null : w.getSelectedValue(),
            v ->
            {
                w.setSelectedIndex(-1);
                for (int i = 0; i < w.getItemCount(); i++)
                    if (w.getValue(i).equals(v))
                        w.setSelectedIndex(i);
            });
        w.addChangeHandler(e -> p.fireChange());
        return p;
    }

    @Provides
    @Named("multiSelectBox")
    Property<Collection<String>> multiSelectBox()
    {
        final StringSelectList w = new StringSelectList();
        w.setMultipleSelect(true);
        w.setVisibleItemCount(8);
        return new PropertyImpl<Collection<String>>(w, () ->
        {
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < w.getItemCount(); i++)
                if (w.isItemSelected(i))
                    values.add(w.getValue(i));
            return values;
        }, v ->
        {
            for (int i = 0; i < w.getItemCount(); i++)
                w.setItemSelected(i, v != null && v.contains(w.getValue(i)));
        });
    }
}
