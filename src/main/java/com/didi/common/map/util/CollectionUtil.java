package com.didi.common.map.util;

import java.util.Collection;
import java.util.Map;

/** Null-safe emptiness and size checks for collections, maps and arrays. */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** Same as {@link #isEmpty(Collection)}. */
    public static boolean a(Collection<?> c) {
        return isEmpty(c);
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }
}
