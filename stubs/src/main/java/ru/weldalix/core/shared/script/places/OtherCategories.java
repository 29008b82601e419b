// Stand-in for the host platform: script categories outside metaclasses.
package ru.weldalix.core.shared.script.places;

public enum OtherCategories
{
    CTI
}
