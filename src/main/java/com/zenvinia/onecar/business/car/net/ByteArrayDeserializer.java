/*
 * Reads an input stream to its end into one byte array and closes the stream afterwards; it serves
 * as an RPC deserializer.
 */
package com.zenvinia.onecar.business.car.net;

import com.didichuxing.foundation.io.AbstractDeserializer;

import java.io.IOException;
import java.io.InputStream;

/**
 * 反序列化器
 */
public class ByteArrayDeserializer extends AbstractDeserializer<byte[]> {

    @Override
    public byte[] deserialize(InputStream is) throws IOException {
        return readAll(is);
    }

    /**
     * Each read grows the result by copying the old array plus the new chunk into a fresh array. A
     * 1200-byte body read as 512, 512 and 176 bytes gives arrays of 512, 1024 and 1200 bytes.
     */
    private byte[] readAll(InputStream inputStream) throws IOException {
        // An empty stream returns null, not an empty array.
        byte[] data = null;
        try {
            byte[] buffer = new byte[512];
            int len = 0;
            int read = 0;
            while ((read = inputStream.read(buffer)) >= 0) {
                int dataLen =  len + read;
                byte[] newData = new byte[dataLen];
                if (data != null) {
                    System.arraycopy(data, 0, newData, 0, data.length);
                }
                System.arraycopy(buffer, 0, newData, len, read);
                len += read;
                data = newData;
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return data;
    }
}
