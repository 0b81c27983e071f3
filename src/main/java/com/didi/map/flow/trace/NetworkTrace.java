/*
 * Reports HTTP failures to Omega as "tech_map_http_res_fail" events; when the caller gives no
 * type, isNetException decides it from the exception's cause.
 */
package com.didi.map.flow.trace;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

import common.LayoutInflaterHelper;

public class NetworkTrace {

    /**
     * Only the cause's toString is checked, never the throwable itself, so an exception with no
     * cause is never a network error; any cause text containing one of the four names matches,
     * including text in its message.
     */
    public static boolean isNetException(Throwable throwable) {
        String cause;
        if (throwable == null || throwable.getCause() == null || TextUtils.isEmpty(cause = throwable.getCause().toString())) {
            return false;
        }
        if (cause.contains("ConnectException")) {
            return true;
        }
        if (cause.contains("SocketTimeoutException")) {
            return true;
        }
        if (cause.contains("UnknownHostException")) {
            return true;
        }
        return cause.contains("SSLException");
    }

    /**
     * With useType set, a type of 0 sends nothing; otherwise the type is the caller's value, or 1
     * for a network cause and 2 for anything else, including a null e.
     */
    public static void trackNetWorkEvent(String name, boolean useType, int type, Exception e) {
        if (useType && type == 0) {
            return;
        }
        HashMap map = LayoutInflaterHelper.newMap("name", name);
        if (useType) {
            map.put("type", Integer.valueOf(type));
        } else {
            map.put("type", Integer.valueOf(isNetException(e) ? 1 : 2));
        }
        Omega.trackEvent("tech_map_http_res_fail", map);
    }
}
