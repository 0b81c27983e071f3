/*
 * Turns a map into JSON text by walking it recursively: toJson maps each Map to a JSONObject and
 * each Collection to a JSONArray, and passes other values through unchanged.
 */
package com.didichuxing.omega.sdk.common.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/** JSON text of maps (nested maps and collections become objects and arrays). */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static String map2Json(Map<?, ?> map) {
        // A null map gives "{}".
        return map == null ? "{}" : toJson(map).toString();
    }

    private static Object toJson(Object value) {
        if (value instanceof Map) {
            JSONObject o = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                try {
                    // Keys become strings through String.valueOf, so a null key becomes "null". An
                    // entry whose put throws is skipped, and the loop goes on.
                    o.put(String.valueOf(e.getKey()), toJson(e.getValue()));
                } catch (Exception ignored) {
                }
            }
            return o;
        }
        if (value instanceof Collection) {
            JSONArray a = new JSONArray();
            for (Object v : (Collection<?>) value) {
                a.put(toJson(v));
            }
            return a;
        }
        // Null becomes JSONObject.NULL, so the key or array slot is kept.
        return value == null ? JSONObject.NULL : value;
    }
}
