package com.didi.hummer.core.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.lang.reflect.Type;

/** JSON conversions of values passed between the page and native code. */
public final class HMGsonUtil {
    private static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory())
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private HMGsonUtil() {
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static boolean isJsonObject(String s) {
        String t = s == null ? "" : s.trim();
        return t.startsWith("{") && t.endsWith("}");
    }

    public static boolean isJsonArray(String s) {
        String t = s == null ? "" : s.trim();
        return t.startsWith("[") && t.endsWith("]");
    }

    /** fromJson (the library's obfuscated name). */
    public static <T> T a(String json, Type type) {
        return fromJson(json, type);
    }

    /** isJsonArray (the library's obfuscated name). */
    public static boolean b(String s) {
        return isJsonArray(s);
    }

    /** isJsonObject (the library's obfuscated name). */
    public static boolean c(String s) {
        return isJsonObject(s);
    }
}
