package com.didi.security.wireless;

import android.content.Context;

/**
 * Stand-in for the security component's native library, which is not part of this build. Nothing
 * is loaded: the getters answer empty (the host: the "kf.wsg.host" setting), the setters keep nothing, and nativeEncrypt2 /
 * nativeDecrypt2 hand back their input unchanged (no cipher is done here).
 */
public final class SecurityLib {
    private SecurityLib() {
    }

    public static String nativeGetRid() {
        return "";
    }

    /** The device-token server the native library names; here the "kf.wsg.host" setting (none by default). */
    public static String nativeGetHost() {
        return System.getProperty("kf.wsg.host", "");
    }

    public static String nativeGetSessionId() {
        return "";
    }

    public static void nativeSetServerSessionId(String sessionId) {
    }

    public static void nativeUpdate2(String a, String b, String c, String sessionId) {
    }

    public static void changNoInitState() {
    }

    public static void nativeGetFdInfo(String fileType) {
    }

    public static void updateLocation(String location) {
    }

    /** Always null: no downgrade config can be fetched without the native library. */
    public static String nativeSyncRequestDowngradeConfig(Context context) {
        return null;
    }

    public static String nativeGetDowngradeApiError() {
        return "no native security library";
    }

    /** Returns plain unchanged. */
    public static byte[] nativeEncrypt2(byte[] plain, byte[] key) {
        return plain;
    }

    /** Returns cipher unchanged. */
    public static byte[] nativeDecrypt2(byte[] key, byte[] cipher) {
        return cipher;
    }
}
