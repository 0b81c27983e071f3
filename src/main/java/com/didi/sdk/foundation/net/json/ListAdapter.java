package com.didi.sdk.foundation.net.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads any List type. An array sent as a JSON string is parsed from its text; each item is read
 * with the declared item type, and an item that fails is logged and left out.
 */
final class ListAdapter implements JsonDeserializer<List<?>> {

    private final JsonParser parser;

    ListAdapter(JsonParser parser) {
        this.parser = parser;
    }

    @Override
    public List<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            try {
                JsonElement parsed = parser.parse(json.getAsString());
                if (parsed.isJsonArray()) {
                    json = parsed;
                }
            } catch (RuntimeException e) {
                // Not JSON text; logged below.
            }
        }
        if (!json.isJsonArray()) {
            GsonAdapter.logParseError("GsonAdapter", "list", json.toString(), String.valueOf(typeOfT));
            return null;
        }
        Type itemType = Object.class;
        if (typeOfT instanceof ParameterizedType) {
            itemType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
        }
        List<Object> result = newCollection(typeOfT);
        JsonArray array = json.getAsJsonArray();
        for (JsonElement item : array) {
            try {
                result.add(context.deserialize(item, itemType));
            } catch (RuntimeException e) {
                GsonAdapter.logParseError("GsonAdapter", "list item", String.valueOf(item), String.valueOf(itemType));
            }
        }
        return result;
    }

    /** A new instance of the declared class when it is concrete, else a ArrayList. */
    @SuppressWarnings("unchecked")
    private static List<Object> newCollection(Type typeOfT) {
        Type raw = typeOfT instanceof ParameterizedType ? ((ParameterizedType) typeOfT).getRawType() : typeOfT;
        if (raw instanceof Class) {
            Class<?> cls = (Class<?>) raw;
            if (!cls.isInterface() && !Modifier.isAbstract(cls.getModifiers())) {
                try {
                    return (List<Object>) cls.getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    // Falls back below.
                }
            }
        }
        return new ArrayList<>();
    }
}
