/*
 * Reports failed map HTTP calls to Omega as the event tech_map_http_res_fail, carrying the API
 * name and a numeric error type. Type 1 comes from trackMapHttpResNetFail, type 2 from
 * trackMapHttpResParserFail and type 3 from trackMapHttpResRetFail. trackMapHttpResException
 * chooses between 1 and 2 by classifying a Throwable with isNetException. The NET_* constants are
 * API path strings.
 */
package com.didi.sdk.keyreport.tools;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;

import com.didichuxing.omega.sdk.Omega;

public class HttpOmega {
    public static final String NET_MAPAPI_EVENTAPI = "/mapapi/eventapi";
    public static final java.lang.String NET_EVENT_QUERY = "/mapapi/eventquery";
    public static final java.lang.String NET_EVENT_UPDATE = "/mapapi/eventupdate";
    public static final java.lang.String NET_EVENT_VOTE = "/mapapi/eventvote";
    public static final java.lang.String NET_REPORT_CONFIG = "/event/report/config";
    public static final java.lang.String NET_REPORT_FILLING = "/event/report/filling";
    public static final java.lang.String NET_REPORT_HISTORY = "/reporthistory";
    public static final java.lang.String NET_REVERSE_GEOTOP = "/reversegeotop";
    public static final java.lang.String NET_TRAFFICEVENT = "/trafficevent";

    public HttpOmega() {
    }

    public static boolean isNetException(@Nullable Throwable cause) {
        if (cause == null) {
            return false;
        }
        // The match runs on toString, which starts with the class name. For example,
        // "java.net.SocketTimeoutException: timeout" contains SocketTimeoutException and gives
        // true. Only this throwable's own text is checked; its cause chain is not walked.
        java.lang.String message = cause.toString();
        if (!TextUtils.isEmpty(message)) {
            if (message.contains("ConnectException")) {
                return true;
            }
            if (message.contains("SocketTimeoutException")) {
                return true;
            }
            if (message.contains("UnknownHostException")) {
                return true;
            }
        }
        return false;
    }

    public static void trackMapHttpResException(java.lang.String api, @Nullable Throwable cause) {
        // A null cause is not a network exception, so it is recorded as type 2.
        trackMapHttpResFail(api, isNetException(cause) ? 1 : 2);
    }

    public static void trackMapHttpResFail(java.lang.String name, int detailErrType) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("name", name);
        param.put("type", detailErrType);
        Omega.trackEvent("tech_map_http_res_fail", param);
    }

    public static void trackMapHttpResNetFail(java.lang.String api) {
        trackMapHttpResFail(api, 1);
    }

    public static void trackMapHttpResParserFail(java.lang.String api) {
        trackMapHttpResFail(api, 2);
    }

    public static void trackMapHttpResRetFail(java.lang.String api) {
        trackMapHttpResFail(api, 3);
    }
}
