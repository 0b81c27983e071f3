/*
 * Stand-in for the China Telecom one-key login SDK (cn.com.chinatelecom.gateway.lib, served by no registry
 * here). No operator gateway is reachable, so it never signs in: every pre-login request answers a failure.
 */
package cn.com.chinatelecom.gateway.lib;

import android.content.Context;

public final class CtAuth {
    static final String NOT_AVAILABLE = "{\"result\":-1,\"msg\":\"operator login not available\"}";

    private static O0000Oo0 sLogger;

    private CtAuth() {
    }

    public static void init(int connectTimeout, int readTimeout, int totalTimeout, O0000Oo0 logger) {
        sLogger = logger;
    }

    public static void requestPreMobile(Context context, String appId, String appSecret, String scene, PreCodeListener listener) {
        if (listener != null) {
            listener.onResult(NOT_AVAILABLE);
        }
    }
}
