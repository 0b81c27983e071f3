package com.didichuxing.diface.utils;

import android.text.TextUtils;

import com.didichuxing.diface.core.DiFaceFacade;

public final class HttpUtils {

    /**
     * A non-empty debug env replaces the default host only while debug is on. A missing trailing
     * slash is added before the common path is appended.
     */
    public static String getBaseUrl() {
        String baseUrl = "https://gateway.example/";
        DiFaceFacade facade = DiFaceFacade.getInstance();
        if (facade.isDebug() && !TextUtils.isEmpty(facade.getDebugEnv())) {
            baseUrl = facade.getDebugEnv();
        }
        if (baseUrl.charAt(baseUrl.length() - 1) != '/') {
            baseUrl += "/";
        }
        return baseUrl + "sec/risk-gateway/common/";
    }

    public static String buildUrl(String api) {
        return getBaseUrl() + api + "?apiVersion=1.0.0&appKey=YOUR_APP_KEY";
    }
}
