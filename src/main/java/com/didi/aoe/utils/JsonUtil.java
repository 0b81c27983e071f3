/*
 * Parses a JSON string into an instance of the given class with a new Gson on each call. It
 * returns null for null input, or logs the message and returns null when parsing throws.
 */
package com.didi.aoe.utils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.google.gson.Gson;

public class JsonUtil {

    private static final Logger logger = LoggerFactory.a("JsonUtil");

    public static <T> T fromJson2(String strJson, Class<T> classType) {
        if(strJson == null) return null;
        try {
            Gson gson = new Gson();
            T result = gson.fromJson(strJson, classType);
            return result;
        }
        catch (Exception e2) {
            logger.e("JsonUtil", e2.getMessage());
        }
        return null;
    }
}
