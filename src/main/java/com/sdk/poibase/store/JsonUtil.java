package com.sdk.poibase.store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtil {
    /**
     * One shared Gson with default settings; a Gson instance is thread-safe once built, so a
     * single static copy serves every caller.
     */
    private static final Gson gson = new GsonBuilder()
                .create();

    /** The list read from a JSON array of T; null when the JSON is not such an array. */
    public static <T> java.util.List<T> jsonToList(String json, Class<T> classOfT) {
        try {
            return gson.fromJson(json, com.google.gson.reflect.TypeToken.getParameterized(java.util.List.class, classOfT).getType());
        } catch (com.google.gson.JsonParseException e) {
            return null;
        }
    }

    /** The object as JSON text. */
    public static String jsonFromObject(Object object) {
        return gson.toJson(object);
    }

    /** The object read from the JSON; null when the JSON does not fit the class. */
    public static <T> T objectFromJson(String json, Class<T> classOfT) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (com.google.gson.JsonParseException e) {
            return null;
        }
    }
}
