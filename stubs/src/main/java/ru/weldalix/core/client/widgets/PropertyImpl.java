// Stand-in for the host platform: a property row over a plain widget, read and written through two functions.
package ru.weldalix.core.client.widgets;

import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class PropertyImpl<T> extends Composite implements HasProperties.Property<T>
{
    private final Label caption = new Label();
    private final Label invalid = new Label("Неверное значение");
    private final Widget value;
    private final Supplier<T> getter;
    private final Consumer<T> setter;
    private String captionText = "";
    private boolean required;

    public PropertyImpl(Widget value, Supplier<T> getter, Consumer<T> setter)
    {
        this.value = value;
        this.getter = getter;
        this.setter = setter;
        FlowPanel row = new FlowPanel();
        row.add(caption);
        row.add(value);
        row.add(invalid);
        invalid.setVisible(false);
        initWidget(row);
    }

    @Override
    public void setCaption(String caption)
    {
        captionText = caption;
        this.caption.setText(required ? caption + " *" : caption);
    }

    @Override
    public T getValue()
    {
        return getter.get();
    }

    @Override
    public void setValue(T value)
    {
        setter.accept(value);
    }

    @Override
    public void setValidationMarker(boolean required)
    {
        this.required = required;
        setCaption(captionText);
    }

    @Override
    public void setInvalid(boolean invalid)
    {
        this.invalid.setVisible(invalid);
    }

    @Override
    public IsWidget getValueWidget()
    {
        return value;
    }

    @Override
    public HandlerRegistration addValueChangeHandler(ValueChangeHandler<T> handler)
    {
        return addHandler(handler, ValueChangeEvent.getType());
    }

    /** Fires ValueChangeEvent with the current value. */
    public void fireChange()
    {
        ValueChangeEvent.fire(this, getValue());
    }

    @Override
    protected void onEnsureDebugId(String baseID)
    {
        super.onEnsureDebugId(baseID);
        value.ensureDebugId(baseID + "-value");
        caption.ensureDebugId(baseID + "-caption");
        invalid.ensureDebugId(baseID + "-invalid");
    }
}
