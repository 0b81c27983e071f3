package com.didi.sdk.address.util;

public class NetCenter {
    /**
     * Fixed hosts with no environment switch; every caller gets the same values.
     */
    public static String getCommonHost() {
        return "https://common.rider-service.example";
    }

    public static String getPoiHost() {
        return "https://poi.rider-map.example";
    }
}
