package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.io.BytesSerializerRabbit;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * {@link JSONFormSerializerRabbit} 将一个 {@code Map} 序列化为一个 {@code application/x-www-form-urlencoded}.
 */
public class JSONFormSerializerRabbit extends BytesSerializerRabbit {

    public JSONFormSerializerRabbit(Map params) {
        super(params);
    }

    @Override
    public final void load() throws IOException {

        // Bytes are built only once per instance.
        if (bytes != null) {
            return;
        }

        StringBuilder builder = new StringBuilder();

        // Keys and values are UTF-8 URL-encoded: {"a": "x y"} gives "a=x+y". Nested values print
        // as JSON text, and the order of pairs is the order in which JSONObject yields its keys.
        JSONObject jsonObject = new JSONObject(params);
        try {
            Iterator<String> key = jsonObject.keys();

            while (key.hasNext()) {
                String k = key.next();
                String v = String.valueOf(jsonObject.opt(k));
                builder.append(URLEncoder.encode(k, "UTF-8")).append('=').append(URLEncoder.encode(v, "UTF-8"));
                if (key.hasNext()) {
                    builder.append("&");
                }
            }
        } catch (Exception ex) {
            throw new IOException(ex);
        }
        bytes = builder.toString().getBytes();
    }
}
