package com.didi.sdk.foundation.net.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Reads any Set type. An array sent as a JSON string is parsed from its text; each item is read
 * with the declared item type, and an item that fails is logged and left out.
 */
final class SetAdapter implements JsonDeserializer<Set<?>> {

    private final JsonParser parser;

    SetAdapter(JsonParser parser) {
        this.parser = parser;
    }

    @Override
    public Set<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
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
            GsonAdapter.logParseError("GsonAdapter", "set", json.toString(), String.valueOf(typeOfT));
            return null;
        }
        Type itemType = Object.class;
        if (typeOfT instanceof ParameterizedType) {
            itemType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
        }
        Set<Object> result = newCollection(typeOfT);
        JsonArray array = json.getAsJsonArray();
        for (JsonElement item : array) {
            try {
                result.add(context.deserialize(item, itemType));
            } catch (RuntimeException e) {
                GsonAdapter.logParseError("GsonAdapter", "set item", String.valueOf(item), String.valueOf(itemType));
            }
        }
        return result;
    }

    /** A new instance of the declared class when it is concrete, a TreeSet for sorted-set types, else a LinkedHashSet. */
    @SuppressWarnings("unchecked")
    private static Set<Object> newCollection(Type typeOfT) {
        Type raw = typeOfT instanceof ParameterizedType ? ((ParameterizedType) typeOfT).getRawType() : typeOfT;
        if (raw instanceof Class) {
            Class<?> cls = (Class<?>) raw;
            if (!cls.isInterface() && !Modifier.isAbstract(cls.getModifiers())) {
                try {
                    return (Set<Object>) cls.getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    // Falls back below.
                }
            }
            if (SortedSet.class.isAssignableFrom(cls) && cls.isAssignableFrom(TreeSet.class)) {
                return new TreeSet<>();
            }
        }
        return new LinkedHashSet<>();
    }
}
