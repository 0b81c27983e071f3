package com.didi.hawaii.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe size checks for collections, maps and arrays.
 */
public final class CollectionsUtils {

    private CollectionsUtils() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static <T> boolean isEmpty(T[] a) {
        return a == null || a.length == 0;
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int size(Map<?, ?> m) {
        return m == null ? 0 : m.size();
    }

    public static <T> int size(T[] a) {
        return a == null ? 0 : a.length;
    }
}
