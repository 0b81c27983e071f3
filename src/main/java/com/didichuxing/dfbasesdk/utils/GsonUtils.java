package com.didichuxing.dfbasesdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/** JSON helpers on a shared Gson; failures give null instead of throwing. */
public final class GsonUtils {

    public static final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object o) {
        try {
            return gson.toJson(o);
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
            return null;
        }
    }

    /** With {@code isJsonText} the argument is already JSON text and is only normalised. */
    public static String toJson(Object o, boolean isJsonText) {
        if (isJsonText && o instanceof String) {
            try {
                return JsonParser.parseString((String) o).toString();
            } catch (Exception e) {
                return (String) o;
            }
        }
        return toJson(o);
    }

    public static String toJsonStr(Object o) {
        return toJson(o);
    }

    public static String toJsonStr(Object o, boolean isJsonText) {
        return toJson(o, isJsonText);
    }

    public static String toJsonString(Object o) {
        return toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
            return null;
        }
    }

    /** Short name of {@link #toJson(Object)}. */
    public static String a(Object o) {
        return toJson(o);
    }
}
