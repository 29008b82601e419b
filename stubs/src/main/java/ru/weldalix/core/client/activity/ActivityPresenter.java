// Stand-in for the host platform: a presenter an AsyncActivity shows.
package ru.weldalix.core.client.activity;

import com.google.gwt.user.client.ui.IsWidget;

public interface ActivityPresenter<P> extends IsWidget
{
    void init(P place);

    /** null lets the user leave. */
    String mayStop();

    void bind();

    void unbind();
}
