// Stand-in for the host platform: a script module: code, body and script info.
package ru.weldalix.core.server.script.conf;

import ru.weldalix.core.shared.ScriptInfo;

public class ModuleConf
{
    private String code;
    private ScriptContainer scriptElement;
    private ScriptInfo scriptInfo;

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setScriptElement(ScriptContainer scriptElement)
    {
        this.scriptElement = scriptElement;
    }

    public void setScriptInfo(ScriptInfo scriptInfo)
    {
        this.scriptInfo = scriptInfo;
    }
}
