// Stand-in for the host platform: an activity that shows a presenter for its place.
package ru.weldalix.core.client.activity;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.place.shared.Place;
import com.google.gwt.user.client.ui.AcceptsOneWidget;

import javax.inject.Inject;
import javax.inject.Provider;

public class AsyncActivity<P extends ActivityPresenter<?>, C extends DefaultActivityCheck> extends AbstractActivity
{
    private final Provider<P> presenterProvider;
    private final C check;
    private Place place;
    private P presenter;

    @Inject
    public AsyncActivity(Provider<P> presenterProvider, C check)
    {
        this.presenterProvider = presenterProvider;
        this.check = check;
    }

    public void setPlace(Place place)
    {
        this.place = place;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void start(AcceptsOneWidget panel, EventBus eventBus)
    {
        if (!check.isAllowed(place))
            return;
        presenter = presenterProvider.get();
        ((ActivityPresenter)presenter).init(place);
        presenter.bind();
        panel.setWidget(presenter);
    }

    @Override
    public String mayStop()
    {
        return presenter == null ? null : presenter.mayStop();
    }

    @Override
    public void onStop()
    {
        if (presenter != null)
            presenter.unbind();
        presenter = null;
    }
}
