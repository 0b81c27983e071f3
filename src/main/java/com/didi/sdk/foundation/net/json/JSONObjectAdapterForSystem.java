package com.didi.sdk.foundation.net.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSONObject; a value of another kind is logged and yields null.
 */
final class JSONObjectAdapterForSystem implements JsonDeserializer<JSONObject> {

    private final JsonParser parser;

    JSONObjectAdapterForSystem(JsonParser parser) {
        this.parser = parser;
    }

    @Override
    public JSONObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            // A JSONObject sent as a JSON string is parsed from its text.
            try {
                JsonElement parsed = parser.parse(json.getAsString());
                if (parsed.isJsonObject()) {
                    json = parsed;
                }
            } catch (RuntimeException e) {
                // Not JSON text; logged below.
            }
        }
        if (json.isJsonObject()) {
            try {
                return new JSONObject(json.toString());
            } catch (JSONException e) {
                // Logged below.
            }
        }
        GsonAdapter.logParseError("GsonAdapter", "JSONObject", json.toString(), String.valueOf(typeOfT));
        return null;
    }
}
