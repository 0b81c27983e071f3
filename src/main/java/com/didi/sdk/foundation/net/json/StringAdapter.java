package com.didi.sdk.foundation.net.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Reads a string leniently: any primitive gives its text, and an object or array met where a
 * string is declared gives its JSON text (logged, as the server sent the wrong type).
 */
final class StringAdapter implements JsonDeserializer<String> {

    private final JsonParser parser;

    StringAdapter(JsonParser parser) {
        this.parser = parser;
    }

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive()) {
            return json.getAsString();
        }
        GsonAdapter.logParseError("GsonAdapter", "string", json.toString(), String.valueOf(typeOfT));
        return json.toString();
    }
}
