// Stand-in for the host platform: object helpers.
package ru.weldalix.core.shared.utils;

public class ObjectUtils
{
    public static boolean equals(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
