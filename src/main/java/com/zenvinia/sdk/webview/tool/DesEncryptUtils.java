package com.zenvinia.sdk.webview.tool;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stands in for the missing DES helper com.zenvinia.sdk.webview.tool.DesEncryptUtils: encrypts a
 * text (e.g. the phone number sent to web pages) with DES/ECB/PKCS5 under the given key (its first
 * 8 bytes, zero padded) and returns it as Base64. An empty text or a failure gives "".
 */
public final class DesEncryptUtils {

    private DesEncryptUtils() {
    }

    public static String encrypt(String key, String text) {
        if (key == null || text == null || text.isEmpty()) {
            return "";
        }
        try {
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(keyBytes)));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Same as {@link #encrypt(String, String)}. */
    public static String encode(String key, String text) {
        return encrypt(key, text);
    }

    /** Same as {@link #encrypt(String, String)}. */
    public static String a(String key, String text) {
        return encrypt(key, text);
    }
}
