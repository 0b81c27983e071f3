/*
 * Builds the gateway base URL: the debug host is used only when params are set and report debug
 * mode; otherwise, including when params are still null, the host comes from a system property
 * with a default. The report URL appends a fixed endpoint and query string to that base.
 */
package com.didi.greatwall.frame.http;

import com.didi.greatwall.frame.component.toolkit.Constants;

public final class HttpUtils {

    public static String getBaseUrl(){
        if (Constants.greatWallParams == null) {
            return System.getProperty("kf.greatwall.host", "https://security.gateway.example") + "/sec/risk-gateway/common/";
        }
        if (Constants.greatWallParams.isDebug()) {
            return "http://api-sec.intra.example/sec/risk-gateway/common/";
        } else {
            return System.getProperty("kf.greatwall.host", "https://security.gateway.example") + "/sec/risk-gateway/common/";
        }
    }

    /**
     * 组合式引擎日志上报url
     */
    public static final String getReportUrl(){
        String stroageUrl = getBaseUrl()+"dd_greatwall_report_sdk_data?apiVersion=1.0.0&appKey=YOUR_APP_KEY";
        return stroageUrl;
    }
}
