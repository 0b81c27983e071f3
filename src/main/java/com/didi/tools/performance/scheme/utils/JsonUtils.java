package com.didi.tools.performance.scheme.utils;

import com.google.gson.Gson;

/**
 * Turns report values into JSON text.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String jsonToString(Object value) {
        return GSON.toJson(value);
    }
}
