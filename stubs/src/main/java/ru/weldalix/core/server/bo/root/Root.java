// Stand-in for the host platform: the root business object, owner of system attachments.
package ru.weldalix.core.server.bo.root;

public class Root
{
    public String getUUID()
    {
        return "root";
    }
}
