package com.didi.sdk.foundation.net.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import com.google.gson.JsonObject;

/**
 * Reads a JsonObject; a value of another kind is logged and yields null.
 */
final class JsonObjectAdapterForGson implements JsonDeserializer<JsonObject> {

    @Override
    public JsonObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonObject()) {
            return json.getAsJsonObject();
        }
        GsonAdapter.logParseError("GsonAdapter", "JsonObject", json.toString(), String.valueOf(typeOfT));
        return null;
    }
}
