package com.didi.sdk.foundation.net.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Reads any Map type. An object sent as a JSON string is parsed from its text. Keys are read with
 * the declared key type through the current Gson (fetched at call time), values with the declared
 * value type; an entry that fails is logged and left out.
 */
final class MapAdapter implements JsonDeserializer<Map<?, ?>> {

    private final GsonAdapter.GsonFetcher gsonFetcher;
    private final JsonParser parser;

    MapAdapter(GsonAdapter.GsonFetcher gsonFetcher, JsonParser parser) {
        this.gsonFetcher = gsonFetcher;
        this.parser = parser;
    }

    @Override
    public Map<?, ?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            try {
                JsonElement parsed = parser.parse(json.getAsString());
                if (parsed.isJsonObject()) {
                    json = parsed;
                }
            } catch (RuntimeException e) {
                // Not JSON text; logged below.
            }
        }
        if (!json.isJsonObject()) {
            GsonAdapter.logParseError("GsonAdapter", "map", json.toString(), String.valueOf(typeOfT));
            return null;
        }
        Type keyType = String.class;
        Type valueType = Object.class;
        if (typeOfT instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) typeOfT).getActualTypeArguments();
            keyType = args[0];
            valueType = args[1];
        }
        Map<Object, Object> result = newMap(typeOfT);
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            try {
                Object key = keyType == String.class || keyType == Object.class
                        ? entry.getKey()
                        : gsonFetcher.get().fromJson(new JsonPrimitive(entry.getKey()), keyType);
                result.put(key, context.deserialize(entry.getValue(), valueType));
            } catch (RuntimeException e) {
                GsonAdapter.logParseError("GsonAdapter", "map entry", entry.getKey(), String.valueOf(valueType));
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> newMap(Type typeOfT) {
        Type raw = typeOfT instanceof ParameterizedType ? ((ParameterizedType) typeOfT).getRawType() : typeOfT;
        if (raw instanceof Class) {
            Class<?> cls = (Class<?>) raw;
            if (!cls.isInterface() && !Modifier.isAbstract(cls.getModifiers())) {
                try {
                    return (Map<Object, Object>) cls.getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    // Falls back below.
                }
            }
            if (SortedMap.class.isAssignableFrom(cls)) {
                return new TreeMap<>();
            }
        }
        return new LinkedHashMap<>();
    }
}
