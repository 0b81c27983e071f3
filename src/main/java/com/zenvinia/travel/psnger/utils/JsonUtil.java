/*
 * Converts JSON into model objects in two ways. parseList walks an org.json array and fills copies
 * of a BaseObject template. The static helpers use one shared Gson for string input: fromJsonList
 * reads a top-level array into elements of a class, and fromJsonInto fills a given instance rather
 * than a new one. parseJsonOrNull and fromJsonInto catch parse failures and return null or the
 * given target instead of throwing.
 */
package com.zenvinia.travel.psnger.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil<T extends BaseObject> {
    /**
     * A Gson instance can be used from several threads, so one is built for the class and reused.
     */
    private static final Gson gson = new GsonBuilder().create();

    public static ArrayList<String> parseStringList(JSONArray array) {
        if (array == null) {
            return null;
        }
        int length = array.length();
        ArrayList<String> arrayList = new ArrayList();
        for (int i = 0; i < length; i++) {
            // optString never skips an index, so the list has exactly one string per array
            // element.
            arrayList.add(array.optString(i));
        }
        return arrayList;
    }

    /** Same as parseList. */
    public final ArrayList<T> parseJSONArray(JSONArray array, T object) {
        return parseList(array, object);
    }

    public final ArrayList<T> parseList(JSONArray array, T object) {
        ArrayList<T> arrayList = new ArrayList();
        // A null or empty array gives an empty list, never null.
        if (!(array == null || array.length() == 0)) {
            int length = array.length();
            // Each element is parsed into a fresh copy of the template
            BaseObject template = object.clone();
            for (int i = 0; i < length; i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    // The caller's object is filled first and becomes the first entry. Later
                    // entries are clones taken from the unfilled template.
                    object.parse(item.toString());
                }
                // An element that is not an object still adds an unparsed copy, so the list has
                // one entry per array element.
                if (object != null) {
                    arrayList.add(object);
                }
                // A fresh clone replaces the filled object, so no two entries share an instance.
                object = (T) template.clone();
            }
        }
        return arrayList;
    }

    private static <T> T parseJsonOrNull(String tag, String json, Class<T> cls) {
        if (!TextUtils.isEmpty(null)) {
            Log.d("JsonUtil", null);
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if (cls == null) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for empty input, a null class or any parse error, after printing the stack
     * trace.
     */
    public static <T> T fromJson4(String json, Class<T> cls) {
        return parseJsonOrNull(null, json, cls);
    }

    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        ArrayList<T> arrayList = new ArrayList();
        Iterator it;
        // A primitive class such as int.class reads the array as JsonPrimitive elements and
        // converts each one. Any other class reads it as JsonObject elements.
        if (cls.isPrimitive()) {
            it = ((ArrayList) gson.fromJson(json, new TypeToken<ArrayList<JsonPrimitive>>() {
            }.getType())).iterator();
            while (it.hasNext()) {
                arrayList.add(gson.fromJson((JsonElement) (JsonPrimitive) it.next(), cls));
            }
        } else {
            it = ((ArrayList) gson.fromJson(json, new TypeToken<ArrayList<JsonObject>>() {
            }.getType())).iterator();
            while (it.hasNext()) {
                arrayList.add(gson.fromJson((JsonElement) (JsonObject) it.next(), cls));
            }
        }
        return arrayList;
    }

    // Fills the given instance from the JSON and returns it
    public static <T> T fromJsonInto(String json, Class<T> cls, final T target) {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // The creator hands Gson the target itself, so parsed fields are written into that
            // instance. Fields absent from the JSON keep their current values.
            InstanceCreator<T> creator = new InstanceCreator<T>() {
                @Override
                public final T createInstance(Type type) {
                    return target;
                }
            };
            // The value fromJson returns is the target itself, so it is not kept. When an
            // exception is caught, the target is still returned.
            gsonBuilder.registerTypeAdapter(cls, creator).create().fromJson(json, (Class) cls);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("JsonUtil", "exception : " + e.getMessage());
        }
        return target;
    }

    /** Same as parseStringList. */
    public static ArrayList<String> toStringList(JSONArray array) {
        return parseStringList(array);
    }

    /** Same as fromJsonInto. */
    public static <T> T fromJson(String json, Class<T> cls, final T target) {
        return fromJsonInto(json, cls, target);
    }

    /** Same as parseList. */
    public final ArrayList<T> a(JSONArray array, T object) {
        return parseList(array, object);
    }
}
