/*
 * Builds the TLS socket factory and the login credential the SDK connects with.
 * createSocketFactory loads a bundled truststore chosen by EnvironmentUtils.isHotspot and limits
 * the context to TLSv1.2. It wraps the factory when getSdkVersion reports an API level below 21.
 * createCredential signs the device identity with hmacSha1 or md5, and both turn the digest into
 * lowercase hex through toHex.
 */
package seldevio.iot.utils;

import seldevio.iot.IotException;
import seldevio.iot.mqtt.UserCredential;
import seldevio.iot.utils.tls.Tls12SocketFactory;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.lang3.reflect.FieldUtils;

public class SecurityUtils {
    /**
     * Public and mutable; both branches of createSocketFactory pass it to the supported SSL
     * parameters.
     */
    public static String[] cipherSuites = { "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256" };

    public static SocketFactory createSocketFactory() throws Exception{
        final char[] keystorePassword = "iot-sdk".toCharArray();
        KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
        // HotSpot VMs load the "cacerts" resource and other VMs load "cacerts.bks"; the chosen
        // file must be readable as KeyStore.getDefaultType on that VM.
        String certName = EnvironmentUtils.isHotspot() ? "cacerts" : "cacerts.bks";
        // A missing resource yields a null stream, which KeyStore.load accepts and turns into an
        // empty store.
        try (InputStream certStream = Utils.class.getClassLoader().getResourceAsStream(certName)) {
            keystore.load(certStream, keystorePassword);
        }

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keystore);

        //SDK版本低于21时使用Tls12SocketFactory包装
        if (getSdkVersion() < 21) {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            sslContext.getSupportedSSLParameters().setCipherSuites(cipherSuites);
            sslContext.getSupportedSSLParameters().setProtocols(new String[] { "TLSv1.2" });
            // The context setup matches the other branch; only this branch wraps the factory in
            // Tls12SocketFactory.
            return new Tls12SocketFactory(sslContext.getSocketFactory());
        }else {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            sslContext.getSupportedSSLParameters().setCipherSuites(cipherSuites);
            sslContext.getSupportedSSLParameters().setProtocols(new String[] { "TLSv1.2" });
            return sslContext.getSocketFactory();
        }
    }

    /**
     * Reads android.os.Build.VERSION.SDK_INT by reflection so this class still loads on plain
     * JVMs. When that class is missing or unreadable it returns Integer.MAX_VALUE, which sends
     * createSocketFactory down the unwrapped branch.
     */
    private static Integer getSdkVersion() {
        try {
            Object field = FieldUtils.readStaticField(SecurityUtils.class.getClassLoader().loadClass("android.os.Build$VERSION"),"SDK_INT");
            return (Integer)field;
        } catch (IllegalAccessException e) {
            return Integer.MAX_VALUE;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Any exception, including a NullPointerException from a null signMethod, is rethrown as
     * IotException. For clientID "c1", HmacSHA1 and timestamp 1000, the username is
     * "c1|signmethod=hmacsha1,timestamp=1000|".
     */
    public static UserCredential createCredential(String clientID, String productKey, String deviceName,
                                                  long timestamp, SignMethod signMethod, String secret) throws IotException {
        try {
            String password = "";
            if (signMethod.equals(SignMethod.HmacSHA1)) {
                // HMAC-SHA1 keyed with the secret, over field names and values concatenated in the
                // order clientId, deviceName, productKey, timestamp.
                password = hmacSha1(secret,String.format("clientId%sdeviceName%sproductKey%stimestamp%s", clientID,deviceName,productKey,timestamp));
            }else {
                // This hashes a string that begins with the secret itself, with the fields in a
                // different order: productKey, deviceName, clientId, timestamp.
                password = md5(secret,String.format("%sproductKey%sdeviceName%sclientId%stimestamp%s", secret,productKey,deviceName,clientID,timestamp));
            }
            String username = String.format("%s|signmethod=%s,timestamp=%s|", clientID,signMethod.toString().toLowerCase(),timestamp);
            return new UserCredential(username,password);
        } catch(Exception ex) {
            throw new IotException(ex);
        }
    }

    private static String hmacSha1(String secret,String content) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException
    {

        SecretKeySpec signingKey = new SecretKeySpec(secret.getBytes("utf-8"), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);


        byte[] signTemp = mac.doFinal(content.getBytes("utf-8"));
        return toHex(signTemp).toLowerCase();
    }


    private static String md5(String secret,String content) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException
    {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] signTemp = md.digest(content.getBytes("utf-8"));
        return toHex(signTemp).toLowerCase();
    }

    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Writes two hex digits per byte, high nibble first, and the 0x0f mask discards sign
     * extension. For byte 0xA3 (-93), -93 >> 4 is -6 and & 0x0f gives 10, so 'A'; -93 & 0x0f gives
     * 3, so the result is "A3".
     */
    private static String toHex(byte[] bytes) {
        StringBuilder result = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            result.append(HEX_CHARS[(b >> 4) & 0x0f]);
            result.append(HEX_CHARS[b >> 0 & 0x0f]);
        }
        return result.toString();
    }

    public enum SignMethod { HmacSHA1, MD5 }
}
