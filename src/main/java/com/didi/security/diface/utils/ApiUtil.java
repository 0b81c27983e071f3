/*
 * Holds the gateway path prefix for the face endpoints and builds a small JSON string of client
 * extras.
 */
package com.didi.security.diface.utils;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class ApiUtil {

    public static String path = "sec/risk-gateway/common";

    public static String getCommonExtra(String sdkVersion) {
        return "{\"sdkVersion\":\"" + sdkVersion + "\","
                + "\"clientOS\":\"" + "Android " + WsgSecInfo.osVersion()
                + "\"}";
    }
}
