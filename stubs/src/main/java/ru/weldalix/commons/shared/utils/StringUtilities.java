// Stand-in for the host platform: string helpers.
package ru.weldalix.commons.shared.utils;

import com.google.common.base.Joiner;
import com.google.common.base.Predicate;

public class StringUtilities
{
    /** True for null or "". */
    public static final Predicate<String> IS_EMPTY_PREDICATE = StringUtilities::isEmpty;

    public static boolean isEmpty(String str)
    {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str)
    {
        return !isEmpty(str);
    }

    /** True for null or blank. */
    public static boolean isEmptyTrim(String str)
    {
        return str == null || str.trim().isEmpty();
    }

    public static String trimToEmpty(String str)
    {
        return str == null ? "" : str.trim();
    }

    public static String join(Iterable<?> parts, String separator)
    {
        return Joiner.on(separator).useForNull("").join(parts);
    }
}
