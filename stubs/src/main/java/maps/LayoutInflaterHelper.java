/*
 * Stand-in for a decompiler-named shared helper class (no library or platform class of this name exists;
 * the callers' build merged small helpers into it): a one-entry map.
 */
package maps;

import java.util.HashMap;

public final class LayoutInflaterHelper {
    private LayoutInflaterHelper() {
    }

    public static <K, V> HashMap<K, V> f(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
