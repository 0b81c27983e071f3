package com.sdk.address.util;

public class NetCenter {
    /**
     * Always returns the same fixed base URL.
     */
    public static  String getBaseUrl() {

        return "https://common.api.example";
    }
}
