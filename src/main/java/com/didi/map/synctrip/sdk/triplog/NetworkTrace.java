/*
 * Reports a failed HTTP request to Omega as the event tech_map_http_res_fail, carrying the URL as
 * name and a numeric failure type.
 */
package com.didi.map.synctrip.sdk.triplog;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class NetworkTrace {
    public static void reportHttpFailure(String url, boolean unknown, int errno, Exception e) {
        // An unknown failure with errno 0 has no code to report, so nothing is sent.
        if (unknown && errno == 0) {
            return;
        }
        // Type 2 is the default. An unknown failure uses its errno as the type. A known failure
        // becomes 1 only when the exception's cause text names a connect, socket-timeout,
        // unknown-host or SSL exception. For example, a cause of java.net.SocketTimeoutException
        // gives type 1.
        int type = 2;
        if (unknown) {
            type = errno;
        } else if (e != null && (e.getCause() != null && !TextUtils.isEmpty(e.getCause().toString()))) {
            String cause = e.getCause().toString();
            if ((cause.contains("ConnectException") ||
                    cause.contains("SocketTimeoutException") ||
                    cause.contains("UnknownHostException") ||
                    cause.contains("SSLException"))) {
                type = 1;
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", url);
        params.put("type", type);
        Omega.trackEvent("tech_map_http_res_fail", params);
    }
}
