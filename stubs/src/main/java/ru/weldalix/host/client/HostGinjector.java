// Stand-in for the host platform: the host's one Ginjector over both CTI ginjectors.
package ru.weldalix.host.client;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.inject.client.GinModules;

import ru.weldalix.admin.client.settings.SettingsRegistry;
import ru.weldalix.core.client.activity.ActivityFactory;
import ru.weldalix.core.client.activity.PlaceHistoryMapperRegistry;
import ru.weldalix.cti.client.admin.CtiAdminGinjector;
import ru.weldalix.cti.client.operator.CtiOperatorGinjector;

@GinModules(HostGinModule.class)
public interface HostGinjector extends CtiAdminGinjector, CtiOperatorGinjector
{
    EventBus eventBus();

    ActivityFactory activityFactory();

    PlaceHistoryMapperRegistry placeHistoryMapperRegistry();

    SettingsRegistry settingsRegistry();
}
