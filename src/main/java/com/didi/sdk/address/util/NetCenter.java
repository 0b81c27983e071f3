package com.didi.sdk.address.util;

public class NetCenter {
    /**
     * Fixed hosts with no environment switch, unless a setting (system property) points them elsewhere.
     */
    public static String getCommonHost() {
        return System.getProperty("kf.address.common.host", "https://common.rider-service.example");
    }

    public static String getPoiHost() {
        return System.getProperty("kf.address.poi.host", "https://poi.rider-map.example");
    }
}
