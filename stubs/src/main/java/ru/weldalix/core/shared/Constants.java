// Stand-in for the host platform: class FQNs of business objects.
package ru.weldalix.core.shared;

public class Constants
{
    public static class Team
    {
        public static final String FQN = "team";
    }
}
