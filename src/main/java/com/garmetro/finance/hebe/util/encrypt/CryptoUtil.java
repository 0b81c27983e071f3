package com.garmetro.finance.hebe.util.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Envelope encryption: the content is AES-encrypted with a fresh random key, and that key is
 * RSA-encrypted with the server's public key (X.509, Base64). Both come back Base64 in CryptoData.
 */
public class CryptoUtil {
    private static final int AES_KEY_BYTES = 16;

    public static CryptoData encrypt(String publicKey, String content) throws Exception {
        byte[] aesKey = new byte[AES_KEY_BYTES];
        new SecureRandom().nextBytes(aesKey);

        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        byte[] encryptedContent = aes.doFinal(content.getBytes(StandardCharsets.UTF_8));

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, loadPublicKey(publicKey));
        byte[] encryptedKey = rsa.doFinal(aesKey);

        CryptoData data = new CryptoData();
        data.setContent(Base64.encodeToString(encryptedContent, Base64.NO_WRAP));
        data.setSecretKey(Base64.encodeToString(encryptedKey, Base64.NO_WRAP));
        return data;
    }

    private static PublicKey loadPublicKey(String publicKey) throws Exception {
        // The key text may hold line breaks; Base64.DEFAULT skips them.
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }
}
