package com.didi.hawaii;

/**
 * Process-wide identity values the map and navigation SDK attach to its requests and tracking
 * events: user id, city id (urbo), token, phone number and app version. The host sets them once
 * the user is known; until then they are null.
 */
public final class HwMapGlobal {

    private static volatile String uid;
    private static volatile String urbo;
    private static volatile String token;
    private static volatile String phoneNum;
    private static volatile String appVersion;

    private HwMapGlobal() {
    }

    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        HwMapGlobal.uid = uid;
    }

    public static String getUrbo() {
        return urbo;
    }

    public static void setUrbo(String urbo) {
        HwMapGlobal.urbo = urbo;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        HwMapGlobal.token = token;
    }

    public static String getPhoneNum() {
        return phoneNum;
    }

    public static void setPhoneNum(String phoneNum) {
        HwMapGlobal.phoneNum = phoneNum;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setAppVersion(String appVersion) {
        HwMapGlobal.appVersion = appVersion;
    }
}
