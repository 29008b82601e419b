// Stand-in for the host platform: supplies one key/value of the client's shared settings.
package ru.weldalix.core.server.settings;

import ru.weldalix.commons.shared.utils.Pair;

public interface SharedSettingsProvider
{
    Pair<String, Object> getSettigns();
}
