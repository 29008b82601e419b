// Stand-in for the host platform: an object that knows its metaclass.
package ru.weldalix.core.shared;

public interface IHasMetaInfo
{
    MetaClassInfo getMetaClass();

    interface MetaClassInfo
    {
        /** The class FQN, e.g. Constants.Team.FQN. */
        String fqnOfClass();
    }
}
