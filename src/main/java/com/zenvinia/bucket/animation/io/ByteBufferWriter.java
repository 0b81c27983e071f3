package com.zenvinia.bucket.animation.io;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Stands in for the animation encoder's byte sink: a little-endian buffer that grows as bytes are
 * put, with skip (leaves zeros), position and the written bytes.
 */
public class ByteBufferWriter {
    protected ByteBuffer byteBuffer;

    public ByteBufferWriter() {
        reset(10 * 1024);
    }

    public void putByte(byte b) {
        ensure(1);
        byteBuffer.put(b);
    }

    public void putBytes(byte[] bytes) {
        ensure(bytes.length);
        byteBuffer.put(bytes);
    }

    public int position() {
        return byteBuffer.position();
    }

    public void skip(int length) {
        ensure(length);
        Arrays.fill(byteBuffer.array(), byteBuffer.position(), byteBuffer.position() + length, (byte) 0);
        byteBuffer.position(byteBuffer.position() + length);
    }

    public byte[] toByteArray() {
        byte[] out = new byte[byteBuffer.position()];
        System.arraycopy(byteBuffer.array(), 0, out, 0, out.length);
        return out;
    }

    public void close() {
    }

    /** Starts over with room for at least size bytes. */
    public void reset(int size) {
        if (byteBuffer == null || size > byteBuffer.capacity()) {
            byteBuffer = ByteBuffer.allocate(Math.max(16, size));
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        }
        byteBuffer.clear();
    }

    private void ensure(int more) {
        if (byteBuffer.remaining() >= more) {
            return;
        }
        ByteBuffer bigger = ByteBuffer.allocate(Math.max(byteBuffer.capacity() * 2, byteBuffer.position() + more));
        bigger.order(ByteOrder.LITTLE_ENDIAN);
        bigger.put(byteBuffer.array(), 0, byteBuffer.position());
        byteBuffer = bigger;
    }
}
