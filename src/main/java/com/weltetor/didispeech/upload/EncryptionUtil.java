/*
 * Hybrid encryption for recorded files. makeKey creates a random AES-128 key and IV and keeps them
 * on the instance, and doFile uses them to AES/CBC-encrypt one file into another with the IV
 * written in front. getEncryption RSA-encrypts bytes, for example the raw key makeKey returns,
 * with a public key and gives back Base64 text. makeKey must run before doFile, because doFile
 * reads the stored key and IV.
 */
package com.weltetor.didispeech.upload;

import android.text.TextUtils;
import android.util.Base64;

import com.weltetor.didispeech.framework.utils.SpeechApolloUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtil {

    /**
     * Base64 X.509 RSA public key used when no remote override is set; because the field is static
     * and getEncryption reassigns it, an override applies to every instance afterward.
     */
    public static String publicKey =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsx7j8GUVActfs9pDnrYt\n" +
                    "LogiekVtaWptvOGNct2q/fPKeNz1a4lKebjLkQmh+Hdfh4l7xpew9HvZen7t5Ypw\n" +
                    "ZnETQTXcHM2L9VBWUyp7Kesm6oUoJiG9LQ82oNZuSle66uyerhVX6u5ppmL0TL7l\n" +
                    "YLgzvJ6QE3/mj+TIRs3whhgxZ7wgfeK4QZetrol+e63qAYGHdyYLu6NHpNOOj+ze\n" +
                    "xDsbonhS9NqAia+q0dU+86D7HdrO/OLiY3K6TY4vuv0/HX5hoxyQ/WRbXw6Hi9SN\n" +
                    "AVmGYctKfGAK552mQ9fOlO2RHEHVLt2cSrU2fk1QgVMYIWW8GhTNOPDEszU3yWi+\n" +
                    "vwIDAQAB";

    public SecretKeySpec keySpec;
    public IvParameterSpec ivSpec;
    public final Cipher cipher;

    public EncryptionUtil() throws NoSuchPaddingException, NoSuchAlgorithmException {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    }

    /**
     * Despite the parameter names, encrypt is the plaintext source and decrypt the destination;
     * the output is the IV bytes followed by the ciphertext, and an existing destination is
     * overwritten.
     */
    public void doFile(File encrypt, File decrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, IOException {
        SecretKeySpec keySpec = this.keySpec;
        IvParameterSpec iv = this.ivSpec;
        Cipher cipher = this.cipher;
        // Throws InvalidKeyException while keySpec is still null because makeKey has not run.
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
        FileInputStream input = null;
        CipherOutputStream output = null;
        try {
            if (!decrypt.exists()) {
                decrypt.createNewFile();
            }
            input = new FileInputStream(encrypt);
            FileOutputStream fileOutput = new FileOutputStream(decrypt);
            fileOutput.write(ivSpec.getIV());
            output = new CipherOutputStream(fileOutput, cipher);
            byte[] buff = new byte[1024];
            int len;
            while ((len = input.read(buff)) != -1) {
                output.write(buff, 0, len);
            }
            input.close();
            // Closing the CipherOutputStream writes the final PKCS5-padded block and closes the
            // file stream under it.
            output.close();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * Decodes the Base64 key text, builds the RSA public key and encrypts data as one PKCS#1 v1.5
     * block; data too long for the key size makes doFinal throw.
     */
    public byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        byte[] publicBytes = Base64.decode(publicKey.getBytes(), Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicK = keyFactory.generatePublic(keySpec);
        cipher.init(Cipher.ENCRYPT_MODE, publicK);
        byte[] originBytes = cipher.doFinal(data);
        return originBytes;
    }

    public String getEncryption(byte[] data) {

        // The remote parameter defaults to the current key, and an empty value keeps it.
        String newKey = SpeechApolloUtil.getParam("Assistant_RSA_public_key_toggle", "publicKey", publicKey);
        if (!TextUtils.isEmpty(newKey)) {
            publicKey = newKey;
        }

        try {
            byte[] result = encryptByPublicKey(data, publicKey);
            return new String(Base64.encode(result, Base64.NO_WRAP));
        } catch (Exception e) {
            // Any failure, including a malformed key, yields an empty string rather than an
            // exception.
            return "";
        }
    }

    public byte[] makeKey() throws NoSuchAlgorithmException {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        // These 16 random bytes become the CBC IV, one AES block, while the key itself comes from
        // KeyGenerator.
        byte[] bytes = new byte[16];
        SecureRandom smc = new SecureRandom();
        smc.nextBytes(bytes);
        kgen.init(128);
        SecretKey skey = kgen.generateKey();

        byte[] raw = skey.getEncoded();

        keySpec = new SecretKeySpec(raw, "AES");
        ivSpec = new IvParameterSpec(bytes);
        return raw;
    }
}
