/*
 * Deserializer that ignores its input and returns null on every call, without reading from or
 * closing the stream.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.io.AbstractDeserializer;

import java.io.IOException;
import java.io.InputStream;

/**
 * 始终返回 {@code null} 的反序列化器.
 */
class NullDeserializer extends AbstractDeserializer<Object> {

    public NullDeserializer() {
    }

    @Override
    public final Object deserialize(InputStream input) throws IOException {
        return null;
    }
}
