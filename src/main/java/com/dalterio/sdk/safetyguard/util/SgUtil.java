package com.dalterio.sdk.safetyguard.util;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * The "sign" request value of the safety guard calls: the MD5 hex of the request's values, so
 * the server can tell the values came together.
 */
public final class SgUtil {
    private SgUtil() {
    }

    /** Sign of a request that carries only its timestamp. */
    public static String getSign(long timestamp) {
        return md5("timestamp=" + timestamp);
    }

    public static String getSign(Long timestamp) {
        return getSign(timestamp == null ? 0L : timestamp);
    }

    /** Sign of a request's parameters: "k1=v1&k2=v2..." in key order. */
    public static String getSign(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
            }
        }
        return md5(sb.toString());
    }

    /**
     * The device line sent with the safety guard calls (the "User-Agent-Guard" header): system
     * version, maker and model of the device.
     */
    public static String getUA() {
        return "Android/" + Build.VERSION.RELEASE + " (" + Build.MANUFACTURER + "; " + Build.MODEL + ")";
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
