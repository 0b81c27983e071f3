/*
 * Static helpers for the login flow: hex MD5 digests, a key-sorted key=value string built from
 * JSON, RSA encryption under a Base64 X.509 public key, network-state checks, local IP listing and
 * a persisted random device id. Several methods chain together. encryptPackageSignature hashes the
 * bytes from getPackageSignature with md5HexBytes and then encrypts the hex. rsaEncryptUrlEncoded
 * wraps rsaEncrypt, which relies on parsePublicKey. getOnlineType consults isMobileDataEnabled,
 * and getOrCreateApuid stores an md5Hex of a random UUID through PreferenceStore. Most methods
 * catch their exceptions and return a fallback such as an empty string, null, false or -1;
 * rsaEncrypt and parsePublicKey throw to the caller instead.
 */
package com.mobile.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.unicom.xiaowo.login.UniAuthHelper;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class AuthUtils {

    /**
     * Lowercase hex alphabet, indexed by a 4-bit nibble value from 0 to 15 in md5HexBytes.
     */
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * @category md5 实现方式
     */
    public static String md5Hex(String s) {
        // Hashes the string's bytes in the platform default charset and renders the 16-byte digest
        // as 32 lowercase hex characters; the empty string is returned only when MD5 is
        // unavailable.
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");

            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer("");
            for (int i = 0; i < messageDigest.length; i++) {
                // Java bytes are signed, so a digest byte of 0xFF arrives as -1 and is shifted by
                // 256 to 255 before formatting.
                int b = messageDigest[i];
                if (b < 0) {
                    b += 256;
                }
                // Integer.toHexString drops leading zeros, so byte 0x0A would become "a"; the
                // padding "0" keeps every byte at two characters.
                if (b < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(b));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Joins the top-level JSON fields as key=value pairs sorted by key, with starter only between
     * pairs; e.g. {"b":"2","a":"1"} with "&" gives "a=1&b=2". Values come from
     * JSONObject.getString, so a nested object appears as its JSON text, and input that does not
     * parse yields an empty string.
     */
    public static String buildQueryString(String json_text, String starter) {
        StringBuffer sb = new StringBuffer();

        try {
            // The text is parsed here first, so invalid JSON throws before anything is appended
            // and the empty buffer is returned.
            TreeMap<?, ?> pm = jsonToSortedMap(new JSONObject(json_text)
                    .toString());
            boolean first = true;
            for (Map.Entry entry : pm.entrySet()) {
                if (first) {
                    // The first pair gets no separator in front of it.
                    sb.append("");
                } else {
                    sb.append(starter);
                }
                sb.append((String) entry.getKey());

                sb.append("=");
                sb.append(null == entry.getValue() ? "" : entry.getValue());
                first = false;
            }
        } catch (Exception e) {
        }

        return sb.toString();
    }

    /**
     * Produces the same 32-character lowercase hex MD5 as md5Hex but over raw bytes, splitting
     * each byte into a high nibble sw and a low nibble gw; e.g. 0x3C becomes '3' then 'c'. Any
     * exception gives an empty string.
     */
    public static String md5HexBytes(byte[] token) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5"); // 相当于md5
            byte[] result = digest.digest(token);
            // 下面一段代码用于字符串化 byte数组
            StringBuffer sb = new StringBuffer(32);
            for (int i = 0; i < result.length; i++) {
                // Masking with 0xff turns the signed byte into 0..255 before the nibbles are
                // taken.
                int bt = result[i] & (0xff);
                int gw = bt & 0x0F;
                int sw = (bt & 0xF0) >> 4;
                sb.append(HEX_DIGITS[sw]).append(HEX_DIGITS[gw]);
            }
            return new String(sb);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns true as soon as any entry from getAllNetworkInfo is CONNECTED; a null manager, an
     * empty array or any exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) (SystemUtils.a(context,Context.CONNECTIVITY_SERVICE));
            if (cm != null) {
                NetworkInfo[] ni = cm.getAllNetworkInfo();
                if (ni != null && ni.length > 0) {
                    for (int i = 0; i < ni.length; i++) {
                        if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch(Exception e){}
        return false;
    }

    public static boolean isMobileDataEnabled(ConnectivityManager cm) {
        boolean mobileDataEnabled = false;
        try {
            // The mobile-data switch is read through a non-public ConnectivityManager method found
            // by reflection; if lookup or invocation fails, the error is logged and false is
            // returned.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
        	UniAuthHelper.error("getMobileDataEnabled error!",e);
        }
        return mobileDataEnabled;
    }

    /**
     * Looks up the running app's own package, not name, and returns its first signing
     * certificate's bytes only when that package name equals name; otherwise, or when the lookup
     * throws, it returns null.
     */
    public static byte[] getPackageSignature(Context context,String name) {
        PackageManager pm =context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = SystemUtils.a(pm,context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            return null;
        }
        if(packageInfo.packageName.equals(name)){
            return packageInfo.signatures[0].toByteArray();
        }

        return null;
    }

    /*
     * Wifi: 1 when mobile data is enabled, else 2.
     * Mobile: 0.
     * -1 when no network is available.
     */
    public static int getOnlineType(Context context) {
        // Classifies the NetworkInfo obtained from cm. A null or unavailable one, a type other
        // than wifi or mobile, or an exception all end in -1.
        try {
            ConnectivityManager cm = (ConnectivityManager) SystemUtils.a(context.getApplicationContext(), Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = SystemUtils.a(cm);
            if (info == null || !info.isAvailable()) {
                return -1;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {

                // On wifi, the mobile data switch decides between 1 and 2.
                if (AuthUtils.isMobileDataEnabled(cm)) {
                    return 1;
                } else {
                    return 2;
                }
            }

            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 0;
            }

        } catch (Exception e) {
        	UniAuthHelper.error("getOnlineType error!",e);
        }

        return -1;
    }
    
    /**
     * 获取包签名字符串
     *
     * @param context
     * @param pkName
     * @return
     */
    public static String encryptPackageSignature(Context context,
                                                 String pkName) {
        String pSign =  "";
        // Hashes the signing certificate to hex, then encrypts that with the first 16 characters
        // of KeyProvider's key; any exception in the chain, including a key shorter than 16
        // characters, yields an empty string.
        try {
            pSign = AuthUtils.md5HexBytes(AuthUtils.getPackageSignature(context,pkName));
            pSign = EncryptUtils
                    .encrypt(pSign, KeyProvider.getKey().substring(0, 16));
        } catch (Exception e) {
            e.printStackTrace();
            pSign = "";
        }
        return pSign;
    }

    /**
     * Copies every top-level field as its string form into a TreeMap so that iteration runs in key
     * order; returns null if the text does not parse or a value cannot be read.
     */
    private static TreeMap<?, ?> jsonToSortedMap(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Map<String, String> params = new TreeMap<String, String>();
            Iterator<?> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();

                params.put(key, jsonObject.getString(key));
            }
            return (TreeMap<?, ?>) params;
        } catch (Exception e) {
            return null;
        }
    }


    public static String extractHost(String host) {
        int to = 0;
        int from = host.indexOf("://");
        // Moves past the three-character "://" separator; when it is absent, from is -1 and the
        // whole string is kept.
        if (from > 0) {
            from += 3;
        }
        host = host.substring(from == -1 ? 0 : from);
        to = host.indexOf(':');
        host = to == -1 ? host : host.substring(0, to);
        to = host.indexOf('/');
        host = to == -1 ? host : host.substring(0, to);
        to = host.indexOf('?');
        host = to == -1 ? host : host.substring(0, to);
        return host;
    }

    /**
     * Encrypts the string's default-charset bytes with RSA and PKCS#1 v1.5 padding and returns
     * Base64 text; input longer than the key size minus 11 bytes makes doFinal throw to the
     * caller.
     */
    public static String rsaEncrypt(String strSrc, String pubKey)
            throws Exception {
        PublicKey publicKey = parsePublicKey(pubKey);

        Cipher decCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        decCipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] byteOut = decCipher.doFinal(strSrc.getBytes());

        String strOut = Base64Utils.encode(byteOut);

        return strOut;
    }

    /**
     * Expects Base64 of an X.509 SubjectPublicKeyInfo; bad Base64 or a non-RSA key throws from
     * decode or generatePublic.
     */
    public static PublicKey parsePublicKey(String pubKey) throws Exception {
        // decode the BASE64 coded key
        byte[] keyBytes = Base64Utils.decode(pubKey);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pubKeyObj = keyFactory.generatePublic(keySpec);

        return pubKeyObj;
    }

    /**
     * Keeps a stored id only if it is exactly 32 characters; otherwise it saves a new one, the MD5
     * hex of a random UUID, which is always 32 characters. An exception returns whatever was read
     * so far, possibly empty.
     */
    public static String getOrCreateApuid(Context context) {
        String apuid = "";
        try {
            apuid = PreferenceStore.getApuid(context);
            if (TextUtils.isEmpty(apuid) || apuid.length() != 32) {
                apuid = AuthUtils.md5Hex(UUID.randomUUID().toString());
                PreferenceStore.setApuid(context,apuid);
            }
        } catch(Exception e){

        }
        return apuid;
    }

    /**
     * RSA-encrypts src with the built-in public key and URL-encodes the Base64 result so that '+',
     * '/' and '=' survive in a query; any failure returns an empty string.
     */
    public static String rsaEncryptUrlEncoded(String src) {
        String encryptUrlEncoded = "";
        try {
            String rsaEncryptBase64 = AuthUtils.rsaEncrypt(src, "MIGfMA0GCScMZDn4XRFMGEBMY7XRRZFNbWERvQGeNkXZ1fqWOVtnXEb4pv3eA4OxC2RTmcCuO5L5ftXcGNCCtF2txLEfngVnPO2ongHYMrIotoFyF0E5EaC02iQOab1brba/ZnDCVwP5eK7wseh5MBeVf8AN74AZJ+KQs2hshOCsdtZszhZT76mqrY7Vjm5Lwu+H/COhWV164N9AaSBVQPOD");
            encryptUrlEncoded = URLEncoder.encode(rsaEncryptBase64, "UTF-8");
        } catch (Exception ignore) {
        }
        return encryptUrlEncoded;
    }

    public static int ipv4ToInt(String host) {
        try {
            InetAddress address = InetAddress.getByName(host);
            byte[] bytes = address.getAddress();
            return (bytes[3] & 0xff) << 24
                    | (bytes[2] & 0xff) << 16
                    | (bytes[1] & 0xff) << 8
                    | bytes[0] & 0xff;
        } catch (UnknownHostException ignore) {
        }
        return -1;
    }

    public static String getIpAddresses(Context context) {
        try {
            StringBuilder ivp4 = new StringBuilder();
            StringBuilder ivp6 = new StringBuilder();
            Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
            while (enNetI.hasMoreElements()) {
                NetworkInterface netI = enNetI.nextElement();
                // Interfaces whose lowercased name contains "wlan" or "tun" are left out entirely.
                if (netI.getName().toLowerCase().contains("wlan") || netI.getName().toLowerCase().contains("tun")) {
                    continue;
                }
                for (Enumeration enumIpAddr = netI.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (inetAddress.isLoopbackAddress() || inetAddress.isLinkLocalAddress()) {
                        //do nothing
                    } else {
                        if (inetAddress instanceof Inet4Address) {
                            ivp4.append(inetAddress.getHostAddress());
                            ivp4.append(",");
                        }
                        if (inetAddress instanceof Inet6Address) {
                            ivp6.append(inetAddress.getHostAddress());
                            ivp6.append(",");
                        }
                    }
                }
            }
            // Drops the trailing comma left by the last append.
            if (ivp4.length() > 0) {
                ivp4 = ivp4.delete(ivp4.length() - 1, ivp4.length());
            }
            if (ivp6.length() > 0) {
                ivp6 = ivp6.delete(ivp6.length() - 1, ivp6.length());
            }
            // The '|' is written even when one side is empty, so callers can always split on it
            // into two parts.
            ivp4 = ivp4.append("|").append(ivp6);
            return ivp4.toString();
        }catch (Exception e){
            UniAuthHelper.error("getIpAddress error",e);
        }
        return "";
    }
}
