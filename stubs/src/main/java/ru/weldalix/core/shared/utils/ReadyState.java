// Stand-in for the host platform: the host's start-up state passed to modules.
package ru.weldalix.core.shared.utils;

public class ReadyState
{
}
