/*
 * RSA-encrypts a string with the public key from the asset rsa_public_key.pem and returns the
 * ciphertext as Base64 with line breaks removed, or null on any failure.
 */
package com.didi.unifylogin.utils;

import android.content.Context;
import android.util.Base64;

import com.didi.sdk.util.AssetsUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptUtil {

    public static String encrypt(Context context, String content) {
        String pemInAssets = AssetsUtil.readAssetFile(context,"rsa_public_key.pem");
        try {
            return RsaEncryptUtil.encryptWithPem(content, pemInAssets);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /*
    * 编码格式统一使用UTF8
    * */
    private static String encryptWithPem(String content, String pem) {

        String encryptedStr = "";
        try {
            String keyContent = pem.trim();
            // The trimmed asset text is Base64-decoded and parsed as an X.509-encoded public key.
            byte[] keyBytes = Base64.decode(keyContent.getBytes(), Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            PublicKey mPublicKey = keyFactory.generatePublic(keySpec);
            // PKCS#1 padding adds random bytes, so equal inputs give different outputs. It also
            // limits the input to the key size minus 11 bytes, for example 245 bytes for a
            // 2048-bit key.
            Cipher cp = Cipher.getInstance("RSA/None/PKCS1Padding");
            cp.init(Cipher.ENCRYPT_MODE, mPublicKey);
            byte[] res = cp.doFinal(content.getBytes("UTF-8"));
            encryptedStr = new String(Base64.encode(res, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return encryptedStr.replaceAll("(\\r|\\n)","");
    }
}
