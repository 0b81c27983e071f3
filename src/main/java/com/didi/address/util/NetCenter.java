/*
 * Returns one fixed base URL string from a static method.
 */
package com.didi.address.util;

public class NetCenter {

    public static String getUrl() {
        return "https://common.example";
    }
}
