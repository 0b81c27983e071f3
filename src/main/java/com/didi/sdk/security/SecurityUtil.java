package com.didi.sdk.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.didi.sdk.util.MD5;
import com.didi.sdk.util.SystemUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stands in for the security SDK's device identity and request signing: a device id, an install
 * UUID kept in preferences, the SUUID derived from both, and SHA-1 signatures of request strings.
 * The short names a..e are the same values (a device id, b android id, c uuid, d suuid, e suuid
 * signature).
 */
public final class SecurityUtil {
    private static Context appContext;
    private static volatile String uuid;

    private SecurityUtil() {
    }

    public static void init(Context context) {
        if (context == null) return;
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SystemUtil.init(appContext);
    }

    public static String getDeviceId() {
        return SystemUtil.getIMEI();
    }

    public static String getUUID() {
        if (uuid == null) {
            synchronized (SecurityUtil.class) {
                if (uuid == null) {
                    if (appContext == null) return "";
                    SharedPreferences sp = appContext.getSharedPreferences("security_util", Context.MODE_PRIVATE);
                    String saved = sp.getString("uuid", null);
                    if (saved == null) {
                        saved = UUID.randomUUID().toString();
                        sp.edit().putString("uuid", saved).apply();
                    }
                    uuid = saved;
                }
            }
        }
        return uuid;
    }

    public static String getUuid() { return getUUID(); }

    /** The install's stable id: MD5 of the install UUID and the device's Android id. */
    public static String getSUUID() {
        String u = getUUID();
        return u.isEmpty() ? "" : MD5.toMD5(u + SystemUtil.getAndroidID());
    }

    public static String getSuuid() { return getSUUID(); }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** "width*height" of the display in pixels. */
    public static String getScreenSize() {
        DisplayMetrics dm = appContext != null ? appContext.getResources().getDisplayMetrics()
                : android.content.res.Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** Lower-case hex SHA-1 of the string's UTF-8 bytes. */
    public static String sign(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /** Signature of the parameters joined as key=value&... in key order. */
    public static String a(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : new TreeMap<>(params).entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        try {
            return sign(sb.toString());
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String a() { return getDeviceId(); }
    public static String b() { return SystemUtil.getAndroidID(); }
    public static String c() { return getUUID(); }
    public static String d() { return getSUUID(); }

    public static String e() {
        try {
            return sign(getSUUID());
        } catch (NoSuchAlgorithmException ex) {
            return "";
        }
    }
}
