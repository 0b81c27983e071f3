/*
 * Computes the MD5 digest of a byte array as a 32-character hexadecimal string, in lower or upper
 * case.
 */
package com.didi.map.sdk.assistant.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CipherUtil {

    public static String toMd5(byte[] bytes, boolean isUpperCase) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(bytes);
            byte[] messageDigest = algorithm.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking with 0xFF turns a signed byte into 0 to 255. A byte of -1 gives ff, and
                // 10 gives a, which the next step pads to 0a.
                String hexStr = Integer.toHexString(0xFF & b);
                hexStr = isUpperCase ? hexStr.toUpperCase() : hexStr;
                if (hexStr.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(hexStr);
                hexString.append("");
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected; it is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }
}
