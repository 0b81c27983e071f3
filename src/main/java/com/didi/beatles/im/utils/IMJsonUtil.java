package com.didi.beatles.im.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

/** JSON to objects and back for the IM module (Gson). */
public final class IMJsonUtil {
    private static final Gson GSON = new Gson();

    private IMJsonUtil() {
    }

    /** The object json describes, or null for empty or bad JSON (logged when logError). */
    public static <T> T objectFromJson(String json, Class<T> clazz, boolean logError) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            if (logError) {
                IMLog.e("IMJsonUtil", "parse json fail", e);
            }
            return null;
        }
    }

    public static String jsonFromObject(Object object) {
        return object == null ? "" : GSON.toJson(object);
    }
}
