// Stand-in for the host platform: Guava function helpers.
package ru.weldalix.commons.shared.utils;

import com.google.common.base.Function;

public class FunctionUtils
{
    /** A function that casts its input to the given type. */
    public static <T> Function<Object, T> newType(final Class<T> type)
    {
        return type::cast;
    }
}
