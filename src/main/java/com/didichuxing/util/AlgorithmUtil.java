package com.didichuxing.util;

/**
 * Byte helpers for the id generator.
 */
public final class AlgorithmUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private AlgorithmUtil() {
    }

    /**
     * Lower-case hex, two characters per byte; null gives "".
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            out[i * 2] = HEX[v >>> 4];
            out[i * 2 + 1] = HEX[v & 0x0F];
        }
        return new String(out);
    }
}
