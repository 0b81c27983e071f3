/*
 * Stand-in for a decompiler-named shared helper class (no library or platform class of this name exists;
 * the callers' build merged small helpers into it). Each method does what its callers need, plainly:
 * JSON through Gson, small maps, a file check, a preference write.
 */
package helper;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class LayoutInflaterHelper {
    private static final Gson GSON = new Gson();

    private LayoutInflaterHelper() {
    }

    /** Parses {@code json} into {@code clazz}; null for null, empty or malformed input. */
    public static <T> T fromJson(Class<T> clazz, String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parseJson(Class<T> clazz, String json) {
        return fromJson(clazz, json);
    }

    public static <K, V> HashMap<K, V> hashMapOf(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static <K, V> HashMap<K, V> mapOf(K key, V value) {
        return hashMapOf(key, value);
    }

    public static <K, V> HashMap<K, V> newHashMap(K key, V value) {
        return hashMapOf(key, value);
    }

    public static void putString(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Puts {@code value} under {@code key} into {@code params}, then records the event in the log. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void track(Object value, Map params, String key, String event, Map attrs) {
        params.put(key, value);
        Log.i("track", event + " " + attrs);
    }
}
