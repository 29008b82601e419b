// Stand-in for the host platform: callback that shows the server's error to the user.
package ru.weldalix.core.client.mvp;

import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;

public abstract class BasicCallback<T> implements AsyncCallback<T>
{
    /** Shows the message in the dialog "errorDialog" (label "errorMessage", button "errorClose"). */
    public static void showError(String message)
    {
        final DialogBox dialog = new DialogBox(false, true);
        dialog.setText("Ошибка");
        Label text = new Label(message);
        text.ensureDebugId("errorMessage");
        Button close = new Button("OK", (ClickHandler)e -> dialog.hide());
        close.ensureDebugId("errorClose");
        FlowPanel panel = new FlowPanel();
        panel.add(text);
        panel.add(close);
        dialog.setWidget(panel);
        dialog.ensureDebugId("errorDialog");
        dialog.center();
    }

    protected abstract void handleSuccess(T result);

    @Override
    public void onSuccess(T result)
    {
        handleSuccess(result);
    }

    @Override
    public void onFailure(Throwable caught)
    {
        showError(caught.getMessage() == null ? caught.toString() : caught.getMessage());
    }
}
