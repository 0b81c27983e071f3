/*
 * Turns a map, or any object Introspector.toMap turns into one, into
 * application/x-www-form-urlencoded bytes. Pairs follow the map's iteration order, and keys and
 * values go through String.valueOf and UTF-8 URLEncoder, so a space becomes "+". A collection or
 * array repeats the key once per element. createSerializerRabbit hands the same job to
 * FormSerializerRabbit, which builds identical text lazily from a parameter map.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.io.AbstractSerializer;
import com.didichuxing.foundation.io.SerializerRabbit;
import com.didichuxing.foundation.util.Introspector;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * {@link FormSerializer} 将一个 {@code Map} 序列化为一个 {@code application/x-www-form-urlencoded}.
 *
 * <p>暂时认为，如果一个参数实例能够基 {@link com.didichuxing.foundation.util.Introspector introspect} 的方式得到一个
 * {@link Map}，那么根据该实例内的各个键值对，是可以很容易地构造出一个完全的 {@code application/x-www-form-urlencoded} 消息的，因此已
 * {@link Object} 为例.
 */
public final class FormSerializer extends AbstractSerializer<Object> {

    @Override
    public final SerializerRabbit createSerializerRabbit(Map paras) {
        return new FormSerializerRabbit(paras);
    }

    @Override
    public final ByteArrayInputStream serialize(Object object) throws IOException {

        StringBuilder builder = new StringBuilder();

        Map map;

        // A Map is used as it is; any other object is introspected into a map, so its properties
        // become form fields.
        if (object instanceof Map) {
            map = (Map) object;
        } else {
            map = Introspector.toMap(object);
        }

        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();

            // An entry with a null key or a null value produces no pair at all.
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }

            String key = URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8");
            Object value = entry.getValue();

            // A collection is copied to an array, so both cases go through
            // java.lang.reflect.Array, which also reads primitive arrays. For example, key b with
            // [1, 2] appends "b=1&b=2", and an empty one appends no pair.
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

        return new ByteArrayInputStream(builder.toString().getBytes());
    }
}
