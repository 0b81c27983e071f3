/*
 * Stand-in for a decompiler-named shared helper class (no library or platform class of this name exists;
 * the callers' build merged small helpers into it): parameter maps for tracking and requests, a path check.
 */
package o;

import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class LayoutInflaterHelper {
    private LayoutInflaterHelper() {
    }

    /** Puts {@code value1} under {@code key1} and {@code value2} under {@code key2}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void putStringAndInt(Map params, String key1, Object value1, Object value2, String key2) {
        params.put(key1, value1);
        params.put(key2, value2);
    }

    @SuppressWarnings("rawtypes")
    public static void putEntries(Map params, String key1, Object value1, Object value2, String key2) {
        putStringAndInt(params, key1, value1, value2, key2);
    }

    /** Puts {@code value} under {@code key} into {@code map}, then records the event in the log. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void putIntAndTrackEvent(Object value, Map map, String key, String event, Map attrs) {
        map.put(key, value);
        Log.i("track", event + " " + attrs);
    }

    public static HashMap<String, Object> newParamMap(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static boolean pathExists(String path) {
        return path != null && new File(path).exists();
    }
}
