// Stand-in for the host platform: collects the client settings of every SharedSettingsProvider bean.
package ru.weldalix.host;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.utils.Pair;
import ru.weldalix.core.server.settings.SharedSettingsProvider;

@Component
public class SharedSettings
{
    @Inject
    private ApplicationContext context;

    /** Key/value settings for the signed-in user (read SecurityContext, so call it in the user's request). */
    public Map<String, Object> collect()
    {
        Map<String, Object> result = new LinkedHashMap<>();
        for (SharedSettingsProvider provider : context.getBeansOfType(SharedSettingsProvider.class).values())
        {
            Pair<String, Object> setting = provider.getSettigns();
            result.put(setting.getLeft(), setting.getRight());
        }
        return result;
    }
}
