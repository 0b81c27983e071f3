/*
 * Stand-in for a decompiler-named shared helper class (no library or platform class of this name exists;
 * the callers' build merged small helpers into it): a one-entry parameter map and a value put before tracking.
 */
package shared;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class LayoutInflaterHelper {
    private LayoutInflaterHelper() {
    }

    public static <K, V> HashMap<K, V> newParams(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** Puts {@code value} under {@code key} into {@code params}, then records the event in the log. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void addParam(Object value, Map params, String key, String event, Map attrs) {
        params.put(key, value);
        Log.i("track", event + " " + attrs);
    }
}
