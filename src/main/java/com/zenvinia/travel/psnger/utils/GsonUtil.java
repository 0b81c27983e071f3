/*
 * Parses JSON into a given class with a Gson instance that registers PostProcessableFactory.
 */
package com.zenvinia.travel.psnger.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenvinia.travel.psnger.gson.PostProcessableFactory;

public class GsonUtil {

    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            // A new Gson is built on each call. Any parse or mapping exception gives null, the
            // same result as a null json.
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessableFactory()).create();
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /** Same as fromJson. */
    public static <T> T objectFromJson(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

}
