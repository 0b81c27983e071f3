/*
 * Shared endpoint path prefix, plus a builder for the JSON string that seeds each request's
 * dataJson with the SDK and OS versions.
 */
package com.didi.security.diaudio.util;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class ApiUtil {

    public static String path = "sec/risk-gateway/common";

    public static String getCommonExtra(String version) {
        return "{\"sdkVersion\":\"" + version + "\","
                + "\"clientOS\":\"Android " + WsgSecInfo.osVersion() + "\""
                + "}";
    }
}
