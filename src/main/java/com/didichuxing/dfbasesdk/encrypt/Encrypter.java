package com.didichuxing.dfbasesdk.encrypt;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts upload data with a fresh AES key (AES/ECB/PKCS5Padding) and wraps that key with the
 * server's RSA public key. The public key is a setting: {@link #setPublicKey(String)} or the system
 * property "dfbasesdk.rsa.publickey" (Base64 X.509); without it the wrapped key is null.
 */
public final class Encrypter {
    static final String AES = "AES/ECB/PKCS5Padding";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile String publicKey;

    private Encrypter() {
    }

    public static void setPublicKey(String base64X509) {
        publicKey = base64X509;
    }

    /** A new random 128-bit AES key. */
    public static byte[] generateKey() {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        return key;
    }

    public static byte[] generateAesKey() {
        return generateKey();
    }

    /** The AES key encrypted with the RSA public key, Base64; null when no public key is set. */
    public static String encryptKey(byte[] aesKey) {
        String pub = publicKey != null ? publicKey : System.getProperty("dfbasesdk.rsa.publickey");
        if (aesKey == null || pub == null || pub.isEmpty()) {
            return null;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(pub, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(aesKey), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptAesKey(byte[] aesKey) {
        return encryptKey(aesKey);
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** The text's UTF-8 bytes encrypted, Base64 without line breaks. */
    public static String encrypt(String text, byte[] key) {
        if (text == null) {
            return null;
        }
        byte[] out = encrypt(text.getBytes(java.nio.charset.StandardCharsets.UTF_8), key);
        return out == null ? null : Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** Writes the encrypted file beside the source (name + ".enc"); null on failure. */
    public static File encrypt(File file, byte[] key) {
        if (file == null || key == null || !file.exists()) {
            return null;
        }
        File out = new File(file.getPath() + ".enc");
        try (InputStream in = new FileInputStream(file);
             OutputStream os = new FileOutputStream(out)) {
            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            try (CipherOutputStream cos = new CipherOutputStream(os, cipher)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    cos.write(buf, 0, n);
                }
            }
            return out;
        } catch (Exception e) {
            out.delete();
            return null;
        }
    }

    public static File encryptFile(File file, byte[] key) {
        return encrypt(file, key);
    }
}
