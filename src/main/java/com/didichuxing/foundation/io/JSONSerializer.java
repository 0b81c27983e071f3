/*
 * Turns an object into JSON text through JSON.toJsonString and returns it as an in-memory byte
 * stream.
 */
package com.didichuxing.foundation.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

/**
 * {@link JSONSerializer} 为可序列化（基于 JSON）的对象实现序列化逻辑。
 */
@Deprecated
public class JSONSerializer extends AbstractSerializer<Object> {
    @Override
    public InputStream serialize(Object o) throws IOException {
        try {
            return new ByteArrayInputStream(JSON.toJsonString(o).getBytes());
        } catch (JSONException e) {
            // Wrapping the JSONException keeps IOException as the only failure callers must
            // handle.
            throw new IOException(e);
        }
    }
}
