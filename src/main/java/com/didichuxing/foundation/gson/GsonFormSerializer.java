package com.didichuxing.foundation.gson;

import com.didichuxing.foundation.io.AbstractSerializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form-encodes an object through Gson: each top-level field becomes name=value, with strings as
 * their text and other values as their JSON.
 */
public class GsonFormSerializer extends AbstractSerializer<Object> {

    private final GsonAdapter gsonAdapter = new GsonAdapter();

    @Override
    public InputStream serialize(Object o) throws IOException {
        StringBuilder sb = new StringBuilder();
        JsonElement tree = gsonAdapter.getGson().toJsonTree(o);
        if (tree != null && tree.isJsonObject()) {
            JsonObject obj = tree.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                JsonElement v = e.getValue();
                if (v == null || v.isJsonNull()) {
                    continue;
                }
                String text = v.isJsonPrimitive() ? v.getAsString() : v.toString();
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(text, "UTF-8"));
            }
        }
        return new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));
    }
}
