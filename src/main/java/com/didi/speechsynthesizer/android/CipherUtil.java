package com.didi.speechsynthesizer.android;

import android.annotation.SuppressLint;

import com.didi.speechsynthesizer.config.SpeechSynthesizerConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtil {

    /** Config key (set through SpeechSynthesizer.setParam) of the DES key of the server requests. */
    public static final String CONFIG_DES_KEY = "des_key";

    /** The DES key of the server requests, as the app configured it; null when it set none. */
    public static String getDESKey() {
        Object key = SpeechSynthesizerConfig.getInstance().getConfig().get(CONFIG_DES_KEY);
        return key instanceof String ? (String) key : null;
    }

    /**
     * 进行解码
     */
    public static byte[] decrypt(String cipherAlgorithmName, String paddingAlgorithmName, String keyName, String ivName, byte[] content) throws Exception {
        byte[] key = keyName != null ? keyName.getBytes() : null;
        byte[] iv = ivName != null ? ivName.getBytes() : null;
        return decrypt(cipherAlgorithmName, paddingAlgorithmName, key, iv, content);
    }

    /**
     * 执行编码
     */
    public static byte[] encrypt(String cipherAlgorithmName, String paddingAlgorithmName, String keyName, String ivName, byte[] content) throws Exception {
        byte[] key = keyName != null ? keyName.getBytes() : null;
        byte[] iv = ivName != null ? ivName.getBytes() : null;
        return encrypt(cipherAlgorithmName, paddingAlgorithmName, key, iv, content);
    }

    public static byte[] decrypt(String cipherAlgorithmName, String paddingAlgorithmName, byte[] key, byte[] iv, byte[] content) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, cipherAlgorithmName);
        Cipher cipher = Cipher.getInstance(paddingAlgorithmName);
        if (iv != null) {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        }
        return cipher.doFinal(content);
    }

    @SuppressLint("TrulyRandom")
    public static byte[] encrypt(String cipherAlgorithmName, String paddingAlgorithmName, byte[] key, byte[] iv, byte[] content) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, cipherAlgorithmName);
        Cipher cipher = Cipher.getInstance(paddingAlgorithmName);
        if (iv != null) {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        }
        return cipher.doFinal(content);
    }

    /**
     * 计算摘要并转为十六进制字符串
     */
    public static String toMd5(byte[] bytes, boolean ivitalise) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("");
            algorithm.reset();
            algorithm.update(bytes);
            byte[] messageDigest = algorithm.digest();
            StringBuilder hexString = new StringBuilder();

            for (byte aMessageDigest : messageDigest) {
                String sss = Integer.toHexString(0xFF & aMessageDigest);
                if (ivitalise) {
                    sss = sss.toUpperCase();
                }

                if (sss.length() == 1) {
                    hexString.append("0").append(sss).append("");
                } else {
                    hexString.append(sss).append("");
                }

            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

}
