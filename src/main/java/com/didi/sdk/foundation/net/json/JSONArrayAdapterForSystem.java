package com.didi.sdk.foundation.net.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONArray;

/**
 * Reads a JSONArray; a value of another kind is logged and yields null.
 */
final class JSONArrayAdapterForSystem implements JsonDeserializer<JSONArray> {

    private final JsonParser parser;

    JSONArrayAdapterForSystem(JsonParser parser) {
        this.parser = parser;
    }

    @Override
    public JSONArray deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            // A JSONArray sent as a JSON string is parsed from its text.
            try {
                JsonElement parsed = parser.parse(json.getAsString());
                if (parsed.isJsonArray()) {
                    json = parsed;
                }
            } catch (RuntimeException e) {
                // Not JSON text; logged below.
            }
        }
        if (json.isJsonArray()) {
            try {
                return new JSONArray(json.toString());
            } catch (JSONException e) {
                // Logged below.
            }
        }
        GsonAdapter.logParseError("GsonAdapter", "JSONArray", json.toString(), String.valueOf(typeOfT));
        return null;
    }
}
