// Stand-in for the host platform: a dialog of properties with OK and Cancel.
package ru.weldalix.core.client.forms;

import com.google.gwt.event.dom.client.HasClickHandlers;

import ru.weldalix.core.client.widgets.HasProperties;

public interface PropertyDialogDisplay extends HasProperties
{
    void display();

    void hide();

    void setCaptionText(String caption);

    HasClickHandlers getOk();

    HasClickHandlers getCancel();
}
