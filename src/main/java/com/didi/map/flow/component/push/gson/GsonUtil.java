package com.didi.map.flow.component.push.gson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** Reads push messages' JSON into model objects. */
public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    /** The object read from the JSON, or null when the JSON is empty or not of that shape. */
    public static <T> T objectFromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
