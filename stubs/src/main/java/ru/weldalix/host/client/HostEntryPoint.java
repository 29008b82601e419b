// Stand-in for the host platform: the host page: starts the modules, lists the admin settings ("settingsList", one link
// "settings-<token>" each) and shows the place the history token names in "content".
package ru.weldalix.host.client;

import com.google.gwt.activity.shared.ActivityManager;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceController;
import com.google.gwt.place.shared.PlaceHistoryHandler;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;

import ru.weldalix.admin.client.settings.SettingsItem;
import ru.weldalix.core.client.activity.PlaceHistoryMapperRegistry;
import ru.weldalix.core.shared.utils.ReadyState;

public class HostEntryPoint implements EntryPoint
{
    @Override
    public void onModuleLoad()
    {
        HostGinjector injector = GWT.create(HostGinjector.class);
        ReadyState readyState = new ReadyState();
        injector.ctiAdminModule().load(readyState);
        injector.ctiOperatorModule().load(readyState);

        PlaceHistoryMapperRegistry mapper = injector.placeHistoryMapperRegistry();
        FlowPanel list = new FlowPanel();
        list.ensureDebugId("settingsList");
        for (SettingsItem item : injector.settingsRegistry().getSystemSettings())
        {
            String token = mapper.getToken(item.getPlace());
            Hyperlink link = new Hyperlink(item.getTitle(), token);
            link.ensureDebugId("settings-" + token);
            list.add(link);
            list.add(new Label(item.getDescription()));
        }
        SimplePanel content = new SimplePanel();
        content.ensureDebugId("content");
        RootPanel.get().add(list);
        RootPanel.get().add(content);

        ActivityManager activityManager = new ActivityManager(injector.activityFactory(), injector.eventBus());
        activityManager.setDisplay(content);
        PlaceController placeController = new PlaceController(injector.eventBus());
        PlaceHistoryHandler historyHandler = new PlaceHistoryHandler(mapper);
        historyHandler.register(placeController, injector.eventBus(), Place.NOWHERE);
        historyHandler.handleCurrentHistory();
    }
}
