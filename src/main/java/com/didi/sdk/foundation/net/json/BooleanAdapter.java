package com.didi.sdk.foundation.net.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * Reads a boolean leniently: numbers, booleans and numeric strings are converted. A value that
 * cannot be read is logged and yields null, so a primitive field keeps its default.
 */
final class BooleanAdapter implements JsonDeserializer<Boolean> {

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            try {
                if (primitive.isBoolean()) {
                    return primitive.getAsBoolean();
                }
                if (primitive.isNumber()) {
                    return primitive.getAsDouble() != 0;
                }
                String text = primitive.getAsString().trim();
                if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                    return Boolean.TRUE;
                }
                if ("false".equalsIgnoreCase(text) || "0".equals(text) || text.isEmpty()) {
                    return Boolean.FALSE;
                }
            } catch (RuntimeException e) {
                // Falls through to the log below.
            }
        }
        GsonAdapter.logParseError("GsonAdapter", "boolean", json.toString(), String.valueOf(typeOfT));
        return null;
    }
}
