/*
 * Converts between JSON strings and objects with one shared Gson instance. objectFromJson and
 * jsonFromObject turn bad input or Gson failures into null. jsonToList reads a JSON array element
 * by element and lets parse errors propagate to the caller.
 */
package com.kf.universal.base.utils;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

@Keep
public class JsonUtil {

    private static final String TAG = "JsonUtil";

    private static final Gson gson = new GsonBuilder().create();

    public static <T> T objectFromJson(String json, final Class<T> cls) {
        return objectFromJson(null, json, cls);
    }

    public static <T> T objectFromJson(String tag, String json, Class<T> cls) {
        // Null or empty input returns null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        if (cls == null) {
            return null;
        }

        // Any Throwable from parsing, including malformed JSON, is swallowed and null is returned.
        // Callers can't tell bad JSON apart from a literal JSON null.
        try {
            return gson.fromJson(json, cls);
        } catch (Throwable error) {
        }
        return null;
    }

    public static <T> ArrayList<T> jsonToList(String json, final Class<T> cls) {
        ArrayList<T> lst = new ArrayList<>();
        // For primitive classes such as int.class, each array element is read as a JsonPrimitive.
        // For any other class every element must be a JSON object, so a JSON array of strings with
        // String.class fails. Nothing is caught here: a null or empty json gives a null list from
        // Gson, and the loop then throws NullPointerException.
        if (cls.isPrimitive()) {
            ArrayList<JsonPrimitive> result = gson.fromJson(json,
                    new TypeToken<ArrayList<JsonPrimitive>>() {
                    }.getType());

            for (final JsonPrimitive jo : result) {
                lst.add(gson.fromJson(jo, cls));
            }
        } else {

            ArrayList<JsonObject> result = gson.fromJson(json,
                    new TypeToken<ArrayList<JsonObject>>() {
                    }.getType());

            for (final JsonObject jo : result) {
                lst.add(gson.fromJson(jo, cls));
            }
        }
        return lst;
    }

    public static String jsonFromObject(Object value) {
        // Null in gives null out, and a serialization failure also gives null.
        if (value == null) return null;

        try {
            return gson.toJson(value);
        } catch (Throwable error) {
            return null;
        }
    }
}
