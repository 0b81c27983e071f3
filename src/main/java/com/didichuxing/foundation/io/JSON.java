package com.didichuxing.foundation.io;

import com.didichuxing.foundation.util.Introspector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/** Turns maps, collections, arrays and beans into org.json text. */
public final class JSON {

    private JSON() {
    }

    public static String toJsonString(Object o) throws JSONException {
        return toJson(o);
    }

    public static String toJson(Object o) throws JSONException {
        Object v = wrap(o);
        return v instanceof String ? JSONObject.quote((String) v) : String.valueOf(v);
    }

    private static Object wrap(Object o) throws JSONException {
        if (o == null) {
            return JSONObject.NULL;
        }
        if (o instanceof JSONObject || o instanceof JSONArray || o instanceof String || o instanceof Number
                || o instanceof Boolean || o == JSONObject.NULL) {
            return o;
        }
        if (o instanceof Character || o instanceof Enum) {
            return o.toString();
        }
        if (o instanceof Map) {
            JSONObject obj = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                obj.put(String.valueOf(e.getKey()), wrap(e.getValue()));
            }
            return obj;
        }
        if (o instanceof Collection) {
            JSONArray arr = new JSONArray();
            for (Object item : (Collection<?>) o) {
                arr.put(wrap(item));
            }
            return arr;
        }
        if (o.getClass().isArray()) {
            JSONArray arr = new JSONArray();
            for (int i = 0, n = Array.getLength(o); i < n; i++) {
                arr.put(wrap(Array.get(o, i)));
            }
            return arr;
        }
        return wrap(Introspector.toMap(o));
    }
}
