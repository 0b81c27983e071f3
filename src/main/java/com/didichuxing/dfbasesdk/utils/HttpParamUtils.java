package com.didichuxing.dfbasesdk.utils;

import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.diface.utils.http.BaseResult;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Splits a request's JSON into URL query parameters (its plain top-level values) and body
 * parameters (all its top-level values), and hands answers to callbacks on the main thread.
 */
public final class HttpParamUtils {
    private HttpParamUtils() {
    }

    /** The top-level string, number and boolean values of the JSON object. */
    public static Map<String, Object> getQueryParam(String json) {
        Map<String, Object> map = new TreeMap<>();
        JSONObject o = parse(json);
        if (o != null) {
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                Object v = o.opt(k);
                if (v instanceof String || v instanceof Number || v instanceof Boolean) {
                    map.put(k, v);
                }
            }
        }
        return map;
    }

    public static Map<String, Object> getQueryParams(String json) {
        return getQueryParam(json);
    }

    /** Every top-level value of the JSON object (nested objects as JSON text). */
    public static Map<String, Object> convertObj2Map(String json) {
        Map<String, Object> map = new TreeMap<>();
        JSONObject o = parse(json);
        if (o != null) {
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                Object v = o.opt(k);
                map.put(k, v instanceof JSONObject || v instanceof org.json.JSONArray ? v.toString() : v);
            }
        }
        return map;
    }

    public static Map<String, Object> getBodyParams(String json) {
        return convertObj2Map(json);
    }

    public static <T extends BaseResult> void handleSuccess(final AbsHttpCallback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    public static <T extends BaseResult> void handleFailure(final AbsHttpCallback<T> callback, final IOException e) {
        if (callback == null) {
            return;
        }
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(-1, e == null ? "" : String.valueOf(e.getMessage()));
            }
        });
    }

    private static JSONObject parse(String json) {
        try {
            return json == null ? null : new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
