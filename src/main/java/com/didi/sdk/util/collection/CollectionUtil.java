package com.didi.sdk.util.collection;

import java.util.Collection;
import java.util.Map;

/**
 * Stands in for the app's collection helper: null-safe emptiness and size checks. a() and b() are
 * the same checks under their short names.
 */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isArrayEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean a(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean a(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean b(Collection<?> collection) {
        return isEmpty(collection);
    }
}
