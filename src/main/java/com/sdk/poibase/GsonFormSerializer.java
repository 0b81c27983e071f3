/*
 * Turns an object into a request body by serializing it to a JSON tree with Gson and concatenating
 * the values of its top-level members as bytes.
 */
package com.sdk.poibase;

import com.didichuxing.foundation.gson.GsonAdapter;
import com.didichuxing.foundation.io.AbstractSerializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

public class GsonFormSerializer extends AbstractSerializer<Object> {

    @Override
    public final ByteArrayInputStream serialize(Object entity) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        JsonObject json = new GsonAdapter().getGson().toJsonTree(entity).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            // Keys are dropped and nothing separates the values, so {"a":1,"b":"x"} becomes 1"x",
            // with string values keeping their JSON quotes.
            stringBuilder.append(entry.getValue().toString());
        }
        String requestParams = stringBuilder.toString();
        return new ByteArrayInputStream(requestParams.getBytes());
    }
}
