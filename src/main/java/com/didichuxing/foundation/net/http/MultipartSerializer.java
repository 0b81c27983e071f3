package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.io.AbstractSerializer;
import com.didichuxing.foundation.util.Introspector;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

/** Serializes a map (or bean) into a multipart/form-data body with this serializer's boundary. */
public class MultipartSerializer extends AbstractSerializer<Object> {

    private final String boundary = UUID.randomUUID().toString();

    public String getBoundary() {
        return boundary;
    }

    @Override
    public InputStream serialize(Object object) throws IOException {
        Map<?, ?> map = object instanceof Map ? (Map<?, ?>) object : Introspector.toMap(object);
        MultipartBody.Builder builder = new MultipartBody.Builder().setBoundary(boundary);
        for (Map.Entry<?, ?> e : map.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                addPart(builder, String.valueOf(e.getKey()), e.getValue());
            }
        }
        return builder.build().getContent();
    }

    /** Adds one map entry as a part; subclasses may handle their own value types. */
    protected void addPart(MultipartBody.Builder builder, String name, Object value) throws IOException {
        builder.addPart(name, value);
    }
}
