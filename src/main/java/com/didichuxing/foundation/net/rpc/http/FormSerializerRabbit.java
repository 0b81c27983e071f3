/*
 * Builds the same form-encoded text as FormSerializer.serialize, but from the params map held by
 * BytesSerializerRabbit. It stores the result in the inherited bytes field rather than returning
 * it.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.io.BytesSerializerRabbit;

import java.io.IOException;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * {@link FormSerializerRabbit} 将一个 {@code Map} 序列化为一个 {@code application/x-www-form-urlencoded}.
 */
public final class FormSerializerRabbit extends BytesSerializerRabbit {

    public FormSerializerRabbit(Map params) {
        super(params);
    }

    @Override
    public final void load() throws IOException {

        // The bytes field works as a cache: once a load has filled it, later calls return at once,
        // so changes made to params after the first load are not seen.
        if (bytes != null) {
            return;
        }

        StringBuilder builder = new StringBuilder();

        for (Iterator iterator = params.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();

            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }

            String key = URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8");
            Object value = entry.getValue();

            // Each element of a collection or array becomes its own pair under the same encoded
            // key. For example, tags=["a b", "c"] yields "tags=a+b&tags=c".
            if (value instanceof Collection || value.getClass().isArray()) {
                Object values = value instanceof Collection ? ((Collection) value).toArray() : value;
                int length = Array.getLength(values);
                //encode every val and append in builder
                if (length > 0) {
                    builder.append(key);
                    builder.append('=');
                    builder.append(URLEncoder.encode(String.valueOf(Array.get(values, 0)), "UTF-8"));
                    for (int index = 1; index < length; index++) {
                        builder.append('&');
                        builder.append(key);
                        builder.append('=');
                        builder.append(URLEncoder.encode(String.valueOf(Array.get(values, index)), "UTF-8"));
                    }
                }

            } else {
                builder.append(key);
                builder.append("=");
                builder.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }

            if (iterator.hasNext()) {
                builder.append("&");
            }
        }

        // String.getBytes uses the platform default charset. URLEncoder output is pure ASCII, so
        // the bytes come out the same under any charset that extends ASCII.
        bytes = builder.toString().getBytes();
    }
}
