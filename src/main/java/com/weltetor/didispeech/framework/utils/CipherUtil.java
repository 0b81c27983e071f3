/*
 * Wraps javax.crypto for one-shot symmetric encryption and decryption, where the caller picks the
 * key algorithm, the transformation and an optional IV, and also builds MD5 hex strings. The
 * String overloads turn key and IV into bytes with the platform default charset and pass them to
 * the byte overloads. Each byte overload builds a new Cipher on every call, so no state is shared
 * between calls.
 */
package com.weltetor.didispeech.framework.utils;

import android.annotation.SuppressLint;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtil {

    /**
     * Runs the whole input through doFinal in one step. A wrong key, a wrong IV length or bad
     * padding comes back as an exception from Cipher rather than as a partial result.
     */
    public static byte[] decrypt(String keySpec, String ciSpec, byte[] keyBytes, byte[] ivBytes, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, keySpec);
        Cipher cipher = Cipher.getInstance(ciSpec);
        // A null IV picks the init call without parameters, for transformations that take none.
        // The encrypt path below makes the same choice.
        if (null != ivBytes) {
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(ivBytes));
        } else {
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        }
        byte[] result = cipher.doFinal(encrypted);

        return result;
    }

    @SuppressLint("TrulyRandom")
    public static byte[] encrypt(String keySpec, String ciSpec, byte[] keyBytes, byte[] ivBytes, byte[] original) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, keySpec);
        Cipher cipher = Cipher.getInstance(ciSpec);
        if (null != ivBytes) {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(ivBytes));
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        }
        byte[] result = cipher.doFinal(original);

        return result;
    }

    public static String toMd5(byte[] bytes, boolean upper) {
        try {
            MessageDigest instance;
            instance = MessageDigest.getInstance("MD5");
            instance.reset();
            instance.update(bytes);
            byte[] md = instance.digest();

            StringBuilder sb = new StringBuilder();
            for (int offset = 0; offset < md.length; offset++) {
                int i = md[offset];
                // Java bytes are signed, so -1 is shifted to 255 and printed as ff. A value of 10
                // prints as a and gets a leading 0 to become 0a. Every byte therefore gives two
                // digits, and a 16-byte digest gives a 32-character string.
                if (i < 0)
                    i += 256;
                if (i < 16)
                    sb.append("0");
                String tmp = Integer.toHexString(i);
                if (upper) {
                    tmp = tmp.toUpperCase();
                }
                sb.append(tmp).append("");
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] decrypt(String keySpec, String ciSpec, String key,
                                 String iv, byte[] data) throws Exception {
        byte[] keyBytes = null;
        byte[] ivBytes = null;
        // A null key leaves keyBytes null, which SecretKeySpec rejects with
        // IllegalArgumentException. A null iv passes through as null and means no IV.
        if (null != key) {
            keyBytes = key.getBytes();
        }
        if (null != iv) {
            ivBytes = iv.getBytes();
        }
        return decrypt(keySpec, ciSpec, keyBytes, ivBytes, data);
    }

    public static byte[] encrypt(String keySpec, String ciSpec, String key, String iv, byte[] data) throws Exception {
        byte[] keyBytes = null;
        byte[] ivBytes = null;
        if (null != key) {
            keyBytes = key.getBytes();
        }
        if (null != iv) {
            ivBytes = iv.getBytes();
        }
        return encrypt(keySpec, ciSpec, keyBytes, ivBytes, data);
    }
}
