// Stand-in for the host platform: access to the root business object.
package ru.weldalix.core.server.bo.root;

import org.springframework.stereotype.Component;

@Component
public class RootDao
{
    private final Root root = new Root();

    public Root getCoreRoot()
    {
        return root;
    }
}
