package com.zenvinia.sdk.sidebar.util;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GSonUtil {
    public static Gson gson;

    /**
     * Built lazily once and shared; the unlocked check skips synchronization after creation.
     */
    public static Gson getGson() {
        if (gson != null) {
            return gson;
        }
        synchronized (GSonUtil.class) {
            if (gson == null) {
                gson = new GsonBuilder().create();
            }
        }
        return gson;
    }

    /**
     * Returns null for null input or any Gson failure.
     */
    @Nullable
    public static <T> String toJson(T t) {

        if (t == null) {
            return null;
        }

        try {
            return getGson().toJson(t);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Null input, malformed JSON or a type mismatch all return null.
     */
    @Nullable
    public static <T> T fromJson(@Nullable String jsonString, Class<T> tClass) {
        if (jsonString == null) {
            return null;
        }

        try {
            return getGson().fromJson(jsonString, tClass);
        } catch (Exception e) {
            return null;
        }

    }

    /** Serializes any object to JSON; null for null input or any Gson failure. */
    public static String jsonFromObject(@Nullable Object object) {
        return toJson(object);
    }

    /** Parses JSON into the given type; null for null input, malformed JSON or a type mismatch. */
    @Nullable
    public static <T> T objectFromJson(@Nullable String jsonString, Class<T> tClass) {
        return fromJson(jsonString, tClass);
    }

}
