package com.didi.sdk.foundation.net.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import com.google.gson.JsonArray;

/**
 * Reads a JsonArray; a value of another kind is logged and yields null.
 */
final class JsonArrayAdapterForGson implements JsonDeserializer<JsonArray> {

    @Override
    public JsonArray deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonArray()) {
            return json.getAsJsonArray();
        }
        GsonAdapter.logParseError("GsonAdapter", "JsonArray", json.toString(), String.valueOf(typeOfT));
        return null;
    }
}
