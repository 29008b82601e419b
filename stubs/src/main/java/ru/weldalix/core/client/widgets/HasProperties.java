// Stand-in for the host platform: a display of property rows.
package ru.weldalix.core.client.widgets;

import com.google.gwt.event.logical.shared.HasValueChangeHandlers;
import com.google.gwt.user.client.ui.IsWidget;

public interface HasProperties
{
    /** A caption and a value widget. */
    interface Property<T> extends HasValueChangeHandlers<T>, IsWidget
    {
        void setCaption(String caption);

        T getValue();

        void setValue(T value);

        /** Marks the property as required. */
        void setValidationMarker(boolean required);

        /** Shows or hides the "invalid value" mark. */
        void setInvalid(boolean invalid);

        /** Row id gwt-debug-ID; the value widget gets ID-value, the caption ID-caption. */
        void ensureDebugId(String id);

        IsWidget getValueWidget();
    }

    void add(Property<?> property);

    void clearProperties();
}
