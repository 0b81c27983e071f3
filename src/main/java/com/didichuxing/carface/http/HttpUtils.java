/*
 * Builds gateway URLs for the car-face requests and holds a shared static query-parameter map,
 * returned by reference so callers can change it.
 */
package com.didichuxing.carface.http;

import android.text.TextUtils;

import com.didichuxing.carface.DiCarFace;

import java.util.HashMap;
import java.util.Map;

public final class HttpUtils {

    private static Map<String, Object> params = new HashMap<>();

    public static Map<String, Object> getParams() {
        return params;
    }

    public static String getBaseUrl() {
        //默认的环境地址
        String url = "https://security.gateway.example";
        if (DiCarFace.isDebugEnabled() && !TextUtils.isEmpty(DiCarFace.getAppKey())) {
            url = DiCarFace.getAppKey();
        }
        // Adds a slash only when one is missing, so the host and path join with exactly one slash
        // whether or not the configured value ends in one.
        if (url.charAt(url.length() - 1) != '/') {
            url += "/";
        }
        url += "sec/risk-gateway/common/";
        return url;
    }

    public static final String getReportUrl() {
        return getBaseUrl() + "dd_carface_report_sdk_data?apiVersion=1.0.0&appKey=YOUR_APP_KEY";
    }

    public static final String getApiUrl(String apiUrl) {
        return getBaseUrl() + apiUrl + "?apiVersion=1.0.0&appKey=YOUR_APP_KEY";
    }
}
