package com.didi.sdk.numsecurity.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string's UTF-8 bytes.
 */
public final class MD5 {

    private MD5() {
    }

    /** The 16 digest bytes; a null string counts as empty. */
    public static byte[] md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }
}
