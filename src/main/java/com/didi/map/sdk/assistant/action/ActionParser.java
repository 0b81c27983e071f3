/*
 * Turns a JSON body into an instance of the given class with Gson, giving null for a null or empty
 * body or when Gson throws.
 */
package com.didi.map.sdk.assistant.action;

import com.google.gson.Gson;

public class ActionParser {
    public static <T> T parserActionProperty(String body, Class<T> clazz) {
        if (body == null || body.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(body, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
