// Stand-in for the host platform: collection helpers.
package ru.weldalix.commons.shared.utils;

import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtils
{
    /** Builds a map from alternating keys and values: map(k1, v1, k2, v2, ...). */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> map(Object... keysAndValues)
    {
        Map<K, V> result = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
        {
            result.put((K)keysAndValues[i], (V)keysAndValues[i + 1]);
        }
        return result;
    }

    /** Returns a new list with the function applied to each element. */
    public static <F, T> List<T> transformList(List<F> list, Function<? super F, ? extends T> function)
    {
        return Lists.<T>newArrayList(Lists.transform(list, function));
    }
}
