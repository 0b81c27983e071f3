package com.sdk.address.util;

public class NetCenter {
    /**
     * The fixed base URL, unless the "kf.address.common.host" setting (a system property) points it elsewhere.
     */
    public static  String getBaseUrl() {

        return System.getProperty("kf.address.common.host", "https://common.api.example");
    }
}
