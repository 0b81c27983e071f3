package com.didi.security.utils;

/**
 * Stand-in for the decoder of the security component's encoded config payloads. No decoding is
 * done here: xorBytes hands back its input unchanged.
 */
public final class XorUtils {
    private XorUtils() {
    }

    /** Returns source unchanged. */
    public static byte[] xorBytes(byte[] source, byte[] key) {
        return source;
    }
}
