// Stand-in for the host platform: a script module's body.
package ru.weldalix.core.server.script.conf;

public class ScriptContainer
{
    private final String body;

    private ScriptContainer(String body)
    {
        this.body = body;
    }

    public static ScriptContainer create(String body, String checksum)
    {
        return new ScriptContainer(body);
    }

    public String getBody()
    {
        return body;
    }
}
