/*
 * Reads a stream to its end and decodes the bytes into a String with the platform default charset;
 * an empty stream yields an empty string.
 */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * 将字节流反序列化为字符串。
 */
public class StringDeserializer extends AbstractDeserializer {
    @Override
    public Object deserialize(InputStream in) throws IOException {
        return readString(in);
    }
    
    public final String readString(InputStream in) throws IOException {
        byte[] bytes = Streams.readBytes(in);
        if (bytes == null) {
            return "";
        }
        return new String(bytes);
    }
}
