package com.didichuxing.dfbasesdk.encrypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Reverses {@link Encrypter#encrypt(String, byte[])}: Base64 AES ciphertext back to text. */
public final class Decrypter {
    private Decrypter() {
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(Encrypter.AES);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String base64, byte[] key) {
        if (base64 == null) {
            return null;
        }
        byte[] out = decrypt(Base64.decode(base64, Base64.NO_WRAP), key);
        return out == null ? null : new String(out, java.nio.charset.StandardCharsets.UTF_8);
    }
}
