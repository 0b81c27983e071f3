/*
 * Reads little-endian integers and four-character tags from a wrapped Reader. Each method pulls 2,
 * 3 or 4 bytes into a per-thread scratch buffer and assembles them with the lowest byte first.
 * Every call advances the underlying stream, so calls must follow the field order of the data
 * being parsed.
 */
package com.zenvinia.bucket.webp.io;

import android.text.TextUtils;

import com.zenvinia.bucket.animation.io.FilterReader;
import com.zenvinia.bucket.animation.io.Reader;

import java.io.IOException;

public class WebPReader extends FilterReader {

    /**
     * There is one 4-byte buffer per thread, so readers on different threads never share scratch
     * space. A buffer is reused by every call on its thread, so its bytes are only meaningful
     * until the next read there.
     */
    private static ThreadLocal<byte[]> threadBuffer = new ThreadLocal<>();

    private static byte[] getThreadBuffer() {
        byte[] bytes = threadBuffer.get();
        if (bytes == null) {
            bytes = new byte[4];
            threadBuffer.set(bytes);
        }
        return bytes;
    }

    public WebPReader(Reader reader) {
        super(reader);
    }

    public final int readUnsignedInt16() throws IOException {
        byte[] buffer = getThreadBuffer();
        read(buffer, 0, 2);

        int v = buffer[0] & 0xFF;
        // Example: bytes 0x34 then 0x12 give 0x1234, which is 4660.
        v |= (buffer[1] & 0xFF) << 8;
        return v;
    }

    public final int readUnsignedInt24() throws IOException {
        byte[] buffer = getThreadBuffer();
        read(buffer, 0, 3);

        int v = buffer[0] & 0xFF;
        v |= (buffer[1] & 0xFF) << 8;
        v |= (buffer[2] & 0xFF) << 16;
        return v;
    }

    public final int readInt32() throws IOException {
        byte[] buffer = getThreadBuffer();
        read(buffer, 0, 4);

        int v = buffer[0] & 0xFF;
        v |= (buffer[1] & 0xFF) << 8;
        v |= (buffer[2] & 0xFF) << 16;
        // The fourth byte lands in the sign bit, so values from 0x80000000 upward come back
        // negative.
        v |= (buffer[3] & 0xFF) << 24;
        return v;
    }

    public final int readFourCcInt() throws IOException {
        byte[] buffer = getThreadBuffer();
        read(buffer, 0, 4);

        // The bytes are assembled the same way as in readInt32, so the first tag character ends up
        // in the lowest byte.
        int v = buffer[0] & 0xFF;
        v |= (buffer[1] & 0xFF) << 8;
        v |= (buffer[2] & 0xFF) << 16;
        v |= (buffer[3] & 0xFF) << 24;
        return v;
    }

    public final int readUnsignedInt24PlusOne() throws IOException {
        // The stored value is one less than the real one. For example, 0 reads as 1 and 0xFFFFFF
        // reads as 16777216.
        return readUnsignedInt24() + 1;
    }

    public final boolean matchFourCc(String fourCc) throws IOException {
        // A null, empty or wrong-length tag returns false before any byte is read. Otherwise four
        // bytes are consumed even when the tag does not match.
        if (TextUtils.isEmpty(fourCc) || fourCc.length() != 4) {
            return false;
        }

        int v = readFourCcInt();
        for (int i = 0; i < 4; i++) {
            // Byte i, taken from the low end, must equal character i. For "RIFF", 'R' must be the
            // lowest byte.
            if (((v >> (i * 8)) & 0xFF) != fourCc.charAt(i)) {
                return false;
            }
        }

        return true;
    }
}
