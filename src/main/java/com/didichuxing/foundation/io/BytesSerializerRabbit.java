/*
 * Keeps serialized output as a byte array: getLength and openStream both call load first, and each
 * subclass implements load to fill bytes.
 */
package com.didichuxing.foundation.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

public abstract class BytesSerializerRabbit extends SerializerRabbit {

    public byte[] bytes;

    public BytesSerializerRabbit(Map params) {
        super(params);
        this.bytes = null;
    }

    @Override
    public final long getLength() throws IOException {
        load();
        return bytes.length;
    }

    @Override
    public final ByteArrayInputStream openStream() throws IOException {
        load();
        // Each call wraps the same array in a fresh stream, so the content can be read more than
        // once.
        return new ByteArrayInputStream(bytes);
    }
}
