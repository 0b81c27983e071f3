/*
 * Turns a password into a 16-byte AES key and encrypts or decrypts byte arrays with AES in CFB
 * mode without padding, using the shared iv. deriveKey keeps the last password and its key in
 * static fields under the class lock, so repeated calls with the same password reuse one array.
 * The password-based encrypt and decrypt return null for null data and return the data unchanged
 * when the password is null or empty. Otherwise they derive the key and call the byte-key
 * overloads.
 */
package com.didi.bluetooth.protocol.base;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    public static final byte[] iv = new byte[]{0, 1, 2, 3, 4, 5, 6, 7,
            8, 9, 10, 11, 12, 13, 14, 15}; // Fixed IV.

    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static String lastPassword = null;
    public static byte[] cachedKey = null;
    public static synchronized byte[] deriveKey(String password) throws Exception {
        // Reuse needs the same password as last time and a cached key of exactly 16 bytes.
        if (TextUtils.equals(lastPassword, password) && cachedKey != null && cachedKey.length == 16) {
            return cachedKey;
        }
        lastPassword = password;
        byte[] raw = password.getBytes("UTF-8");
        cachedKey = new byte[16];
        // A longer password is cut to its first 16 UTF-8 bytes, and a password of exactly 16 bytes
        // becomes the key array itself.
        if (raw.length > cachedKey.length) {
            System.arraycopy(raw, 0, cachedKey, 0, cachedKey.length);
        } else if (raw.length < cachedKey.length)  {
            System.arraycopy(raw, 0, cachedKey, 0, raw.length);
            // Padding stops at (16 - raw.length); the remaining bytes stay zero.
            for (int i = raw.length; i < cachedKey.length - raw.length; i++) {
                cachedKey[i] = 10;
            }
        } else {
            cachedKey = raw;
        }
        return cachedKey;
    }

    public static byte[] decrypt(byte[] data, String password) throws Exception {
        if (data == null) {
            return null;
        }
        if (TextUtils.isEmpty(password)) {
            return data;
        }
        return decrypt(data, deriveKey(password));
    }

    public static byte[] encrypt(byte[] data, String password) throws Exception {
        if (data == null) {
            return null;
        }
        if (TextUtils.isEmpty(password)) {
            return data;
        }
        return encrypt(data, deriveKey(password));
    }

    public static void init() throws Exception {
        // compareAndSet lets only the first caller, across threads, run the one-byte throwaway
        // encryption. That call also leaves the key derived from "AES" in the cache.
        if (initialized.compareAndSet(false, true)) {
            encrypt(new byte[]{10}, "AES");
        }
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        // CFB with NoPadding works as a stream, so the output is as long as the input. Both
        // directions must use the same key and iv.
        Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        return cipher.doFinal(data);
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), ivSpec);
        return cipher.doFinal(data);
    }
}
