// Stand-in for the host platform: the admin settings list (GIN singleton).
package ru.weldalix.admin.client.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingsRegistry
{
    private final List<SettingsItem> systemSettings = new ArrayList<SettingsItem>();

    public void addSystemSettings(SettingsItem item)
    {
        systemSettings.add(item);
    }

    public void sortSystemSettings()
    {
        Collections.sort(systemSettings, (a, b) -> a.getTitle().compareTo(b.getTitle()));
    }

    public List<SettingsItem> getSystemSettings()
    {
        return systemSettings;
    }
}
