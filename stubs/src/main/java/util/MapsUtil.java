/*
 * Stand-in for a decompiler-named helper class (no library class of this name exists; the callers' build
 * merged small helpers into it): a one-entry map.
 */
package util;

import java.util.HashMap;

public final class MapsUtil {
    private MapsUtil() {
    }

    public static <K, V> HashMap<K, V> mapOf(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
