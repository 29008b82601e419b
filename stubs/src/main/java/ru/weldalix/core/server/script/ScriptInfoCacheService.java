// Stand-in for the host platform: keeps script bodies by script info code.
package ru.weldalix.core.server.script;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

import ru.weldalix.core.shared.ScriptInfo;
import ru.weldalix.core.shared.script.places.OtherCategories;
import ru.weldalix.core.shared.script.places.ScriptHolders;

@Component
public class ScriptInfoCacheService
{
    private final Map<String, String> bodies = new ConcurrentHashMap<>();

    /** A new info with a new code. */
    public ScriptInfo generateNewScriptInfo(ScriptInfo previous, String body)
    {
        return new ScriptInfo(UUID.randomUUID().toString());
    }

    public void addInfoToCache(OtherCategories category, ScriptInfo info, ScriptHolders holder, Object holderObject,
            Object attribute, String body)
    {
        bodies.put(info.getCode(), body);
    }

    public void removeInfoFromCache(ScriptInfo info)
    {
        if (info != null && info.getCode() != null)
            bodies.remove(info.getCode());
    }

    public String getBody(String code)
    {
        return bodies.get(code);
    }
}
