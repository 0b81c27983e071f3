package com.didi.bluetooth.protocol.base;

import java.nio.ByteBuffer;

/** Big-endian conversion between numbers and the bytes of the BLE protocol. */
public final class TypeUtils {
    private TypeUtils() {
    }

    public static byte[] getBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static byte[] getBytes(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    public static byte[] getBytes(float value) {
        return ByteBuffer.allocate(4).putFloat(value).array();
    }

    /** The byte as an unsigned value 0..255. */
    public static int getInt(byte b) {
        return b & 0xff;
    }

    /** int of up to 4 bytes (big-endian; fewer bytes are the low ones). */
    public static int getInt(byte[] bytes) {
        int v = 0;
        for (int i = Math.max(0, bytes.length - 4); i < bytes.length; i++) v = (v << 8) | (bytes[i] & 0xff);
        return v;
    }

    /** long of up to 8 bytes (big-endian; fewer bytes are the low ones). */
    public static long getLong(byte[] bytes) {
        long v = 0;
        for (int i = Math.max(0, bytes.length - 8); i < bytes.length; i++) v = (v << 8) | (bytes[i] & 0xffL);
        return v;
    }

    public static float getFloat(byte[] bytes) {
        return Float.intBitsToFloat(getInt(bytes));
    }
}
