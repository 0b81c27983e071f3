/*
 * Converts objects to and from JSON with one lazily built shared Gson instance. Every converter
 * returns null for null input and also catches any Throwable from Gson and returns null. Callers
 * therefore cannot tell malformed JSON apart from null input.
 */
package com.didi.map.sdk.sharetrack.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtil {

    public static Gson gson;

    /**
     * Builds the instance on first use while holding the class lock, and skips the lock once a
     * value exists. A value assigned to the public field from outside is returned as is.
     */
    public static Gson getGson() {
        if (gson != null) {
            return gson;
        }
        synchronized (GsonUtil.class) {
            if (gson == null) {
                gson = new GsonBuilder().create();
            }
            return gson;
        }
    }

    public static String jsonFromObject(Object object) {
        try {
            if (null == object) {
                return null;
            }
            return getGson().toJson(object);
        } catch (Throwable e) {
            return null;
        }
    }

    public static <T> T objectFromJson(String json, Class<T> clazz) {
        try {
            if (null == json) {
                return null;
            }
            return getGson().fromJson(json, clazz);
        } catch (Throwable e) {
            return null;
        }
    }


    public static String jsonFromObject(Object object, Type type) {
        try {
            if (null == object) {
                return null;
            }
            return getGson().toJson(object, type);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The Type parameter lets generic targets, such as a list of a model class, keep their element
     * type.
     */
    public static <T> T objectFromJson(String json, Type type) {
        try {
            if (null == json) {
                return null;
            }
            return getGson().fromJson(json, type);
        } catch (Throwable e) {
            return null;
        }
    }
}
