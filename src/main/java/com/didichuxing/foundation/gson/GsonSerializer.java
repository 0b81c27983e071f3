/*
 * Serializes any object to JSON text with Gson and returns it as an in-memory stream.
 */
package com.didichuxing.foundation.gson;

import com.didichuxing.foundation.io.AbstractSerializer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * {@link GsonSerializer} 为可序列化（基于 JSON）的对象实现序列化逻辑。
 */
public class GsonSerializer extends AbstractSerializer<Object> {

    private final GsonAdapter gsonAdapter = new GsonAdapter();

    @Override
    public InputStream serialize(Object o) throws IOException {
        // getBytes() encodes with the platform default charset.
        return new ByteArrayInputStream(gsonAdapter.getGson().toJson(o).getBytes());
    }
}
