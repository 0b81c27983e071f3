/*
 * Reads an input stream to its end and returns all its bytes; an empty stream gives a zero-length
 * array.
 */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * {@link ByteArrayDeserializer} 为可反序列化（基于字节数组）的对象实现反序列化逻辑。
 */
public class ByteArrayDeserializer extends AbstractDeserializer<byte[]> {

    @Override
    public byte[] deserialize(InputStream in) throws IOException {
        return readBytes(in);
    }

    public final byte[] readBytes(InputStream in) throws IOException {
        return Streams.readBytes(in);
    }
}
