// Stand-in for the host platform: runs scripts.
package ru.weldalix.core.server.script;

import java.util.Map;

import ru.weldalix.core.shared.Script;

public interface ScriptService
{
    /** Runs the script with the bindings plus "api"; returns the script's result. */
    Object execute(Script script, Map<String, Object> bindings);
}
