package com.didi.sdk.foundation.net.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * Reads a double leniently: numbers, booleans and numeric strings are converted. A value that
 * cannot be read is logged and yields null, so a primitive field keeps its default.
 */
final class DoubleAdapter implements JsonDeserializer<Double> {

    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            try {
                if (primitive.isBoolean()) {
                    return (double) (primitive.getAsBoolean() ? 1 : 0);
                }
                if (primitive.isNumber()) {
                    return primitive.getAsNumber().doubleValue();
                }
                String text = primitive.getAsString().trim();
                if (!text.isEmpty()) {
                    try {
                        return Double.parseDouble(text);
                    } catch (NumberFormatException e) {
                        return Double.parseDouble(text);
                    }
                }
            } catch (RuntimeException e) {
                // Falls through to the log below.
            }
        }
        GsonAdapter.logParseError("GsonAdapter", "double", json.toString(), String.valueOf(typeOfT));
        return null;
    }
}
