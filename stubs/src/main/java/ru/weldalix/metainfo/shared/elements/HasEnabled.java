// Stand-in for the host platform: an element that can be switched on and off.
package ru.weldalix.metainfo.shared.elements;

public interface HasEnabled
{
    boolean isEnabled();
}
