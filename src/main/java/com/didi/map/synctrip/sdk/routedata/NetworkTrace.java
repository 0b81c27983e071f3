/*
 * Reports failed HTTP requests as a tracking event, sorting each failure into a type.
 */
package com.didi.map.synctrip.sdk.routedata;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.util.CityUtil;

import java.util.HashMap;

public class NetworkTrace {

    /**
     * A common error with errno 0 is not a failure and sends nothing. For a common error, errno
     * becomes the type. Otherwise the type is 1 for a network exception and 2 for any other. The
     * city id is added only when it is known, that is, not -1.
     */
    public static void trackNetWorkEvent(String url, boolean isCommonError, int errno, Exception e) {
        if (isCommonError && errno == 0) {
            return;
        }
        HashMap utilMap = new HashMap();
        utilMap.put("name", url);
        if (isCommonError) {
            utilMap.put("type", errno);
        } else {
            utilMap.put("type", isNetException(e) ? 1 : 2);
        }
        int cityId = CityUtil.getCityId();
        if (cityId != -1) {
            utilMap.put("cityId", cityId);
        }
        Omega.trackEvent("tech_map_http_res_fail", utilMap);
    }

    /**
     * Only the cause is checked, not the exception itself. The check matches class names inside
     * cause.toString(). For example, a cause of "java.net.SocketTimeoutException: timeout" gives
     * true. A null exception, or one without a cause, gives false.
     */
    public static boolean isNetException(Throwable e) {
        if (e != null) {
            Throwable cause = e.getCause();
            if (cause != null) {
                String exceptionMsg = cause.toString();
                if (!TextUtils.isEmpty(exceptionMsg)) {
                    if (exceptionMsg.contains("ConnectException")) { //java.net.ConnectException: Network is unreachable
                        return true;
                    }
                    if (exceptionMsg.contains("SocketTimeoutException")) {
                        return true;
                    }
                    if (exceptionMsg.contains("UnknownHostException")) { //java.net.UnknownHostException: Unable to resolve host
                        return true;
                    }
                    if (exceptionMsg.contains("SSLException")) { //javax.net.ssl.SSLException: Write error
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
