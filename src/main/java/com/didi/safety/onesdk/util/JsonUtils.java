/*
 * Converts any object into JSON structures by serializing it with Gson and reparsing the text, as
 * either an org.json JSONObject or a map of top-level fields.
 */
package com.didi.safety.onesdk.util;

import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Falls back to an empty JSONObject when the serialized text does not parse as a JSON object,
     * so the result is never null.
     */
    public static JSONObject convertToJSONObject(Object object) {
        String jsonStr = GsonUtils.toJson(object, true);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * Map values are Gson JsonElement instances, not Java primitives. If the serialized value is
     * not a JSON object, getAsJsonObject throws.
     */
    public static Map<String, Object> convertToMap(Object object) {
        String jsonStr =  GsonUtils.toJson(object, true);
        JsonParser parser = new JsonParser();
        JsonObject json = parser.parse(jsonStr).getAsJsonObject();
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

}
