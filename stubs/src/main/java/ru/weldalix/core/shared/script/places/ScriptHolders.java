// Stand-in for the host platform: holders of scripts.
package ru.weldalix.core.shared.script.places;

public enum ScriptHolders
{
    CTI
}
