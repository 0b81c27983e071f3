package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.io.AbstractSerializer;
import com.didichuxing.foundation.util.Introspector;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Writes an object as URL-encoded key=value pairs joined by "&". The pairs come from a Map, or from a
 * bean's properties. Nested values appear as their JSON text. For example, {a=1, b=x y} gives "a=1&b=x+y".
 */
public class JSONFormSerializer extends AbstractSerializer<Object> {

    /**
     * 将数据转换为输入流格式。
     *
     * @param obj 源对象
     * @return 流格式数据
     */
    @Override
    public InputStream serialize(Object obj) throws IOException {
        StringBuilder builder = new StringBuilder();
        Map<String, Object> map = obj instanceof Map ? (Map<String, Object>) obj : Introspector.toMap(obj, true);
        JSONObject jsonObject = new JSONObject(map);
        try {
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = String.valueOf(jsonObject.opt(key));
                builder.append(URLEncoder.encode(key, "UTF-8"));
                builder.append('=');
                builder.append(URLEncoder.encode(value, "UTF-8"));
                if (iterator.hasNext()) {
                    builder.append("&");
                }
            }
        } catch (Exception e) {
            // Any failure while reading the JSON object is reported as an IOException.
            throw new IOException(e);
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return new ByteArrayInputStream(builder.toString().getBytes());
    }

}
