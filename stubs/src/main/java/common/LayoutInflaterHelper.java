/*
 * Stand-in for a decompiler-named shared helper class (no library or platform class of this name exists;
 * the callers' build merged small helpers into it): one-entry maps and a count put before tracking.
 */
package common;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class LayoutInflaterHelper {
    private LayoutInflaterHelper() {
    }

    public static <K, V> HashMap<K, V> singletonHashMap(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static <K, V> HashMap<K, V> newMap(K key, V value) {
        return singletonHashMap(key, value);
    }

    public static <K, V> HashMap<K, V> mapOf(K key, V value) {
        return singletonHashMap(key, value);
    }

    /** Puts {@code count} under {@code key} into {@code map}, then records the event in the log. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void putCountAndTrack(Object count, Map map, String key, String event, Map attrs) {
        map.put(key, count);
        Log.i("track", event + " " + attrs);
    }
}
