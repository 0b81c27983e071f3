/*
 * Turns the body object into a Gson tree and writes each top-level field's JSON value back to
 * back, with no keys or separators. If conversion fails, including when the object does not form a
 * JSON object, the failure is logged and the body is empty.
 */
package com.didi.map.flow.scene.order.confirm.compose.net;

import com.didichuxing.foundation.gson.GsonAdapter;
import com.didichuxing.foundation.io.AbstractSerializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sdk.poibase.PoiBaseLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 将请求参数中各个字段的JSON值依次拼接作为请求体
 *
 */
public class GsonFormSerializer extends AbstractSerializer<Object> {
    @Override
    public InputStream serialize(Object data) throws IOException {
        StringBuilder sb = new StringBuilder();

        JsonObject object = null;
        try {
            // getAsJsonObject throws when the data maps to a primitive, an array or null, such as
            // a plain string; the catch then leaves object null.
            object = new GsonAdapter().getGson().toJsonTree(data).getAsJsonObject();
        } catch (Throwable e) {
            PoiBaseLog.e("GsonFormSerializer", "serialize fail e=" +  e.getMessage());
        }

        if (object != null) {
            // Keys are dropped, so {"a":1,"b":"x"} becomes 1"x".
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                sb.append(entry.getValue().toString());
            }
        }

        String form = sb.toString();
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return new ByteArrayInputStream(form.getBytes());
    }
}
