/*
 * Builds the gateway URLs used by the HTTP client and the log reporter.
 */
package com.didichuxing.diface.gauze.http;

import android.text.TextUtils;

import com.didichuxing.diface.gauze.DiFaceGauze;

public final class HttpGauzeUtils {

    public static String getBaseUrl() {
        String baseUrl = "https://gateway.example/";
        // The debug env replaces the default host only when debug is on and the env is non-empty.
        if (DiFaceGauze.isDebug() && !TextUtils.isEmpty(DiFaceGauze.getDebugEnv())) {
            baseUrl = DiFaceGauze.getDebugEnv();
        }
        // A debug env that does not end in '/' gets one appended before the common path is added.
        if (baseUrl.charAt(baseUrl.length() - 1) != '/') {
            baseUrl += "/";
        }
        return baseUrl + "sec/risk-gateway/common/";
    }

    public static final String getMaskReportUrl() {
        return getBaseUrl() + "dd_mask_report_sdk_data?apiVersion=1.0.0&appKey=YOUR_APP_KEY";
    }

}
