/*
 * Stand-in for a decompiler-named shared helper class (no library or platform class of this name exists;
 * the callers' build merged small helpers into it). Each method does what its callers need, plainly:
 * JSON through Gson, small maps, file checks.
 */
package util;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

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

    public static <T> T parse(Class<T> clazz, String json) {
        return fromJson(clazz, json);
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    public static boolean exists(String path) {
        return fileExists(path);
    }

    /** True when {@code path} names a readable file. */
    public static boolean isUsablePath(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead();
    }

    public static <K, V> HashMap<K, V> hashMapOf(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static <K, V> HashMap<K, V> newHashMap(K key, V value) {
        return hashMapOf(key, value);
    }

    public static <K, V> HashMap<K, V> mapOf(K key, V value) {
        return hashMapOf(key, value);
    }
}
