// Stand-in for the host platform: a script body to run, with its info.
package ru.weldalix.core.shared;

public class Script
{
    private final String body;
    private final ScriptInfo info;

    public Script(String body, ScriptInfo info)
    {
        this.body = body;
        this.info = info;
    }

    public String getBody()
    {
        return body;
    }

    public ScriptInfo getInfo()
    {
        return info;
    }
}
