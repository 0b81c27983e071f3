/*
 * Stand-in for the China Unicom one-key login SDK (com.unicom.xiaowo.login, served by no registry here). No
 * operator gateway is reachable, so it never signs in: every phone request answers with a failure.
 */
package com.unicom.xiaowo.login;

import android.content.Context;
import android.util.Log;

public class UniAuthHelper {
    static final String NOT_AVAILABLE = "{\"resultCode\":1,\"resultMsg\":\"operator login not available\",\"resultData\":\"\"}";

    private static UniAuthHelper sInstance;

    private O00000Oo logCallback;

    private UniAuthHelper() {
    }

    public static synchronized UniAuthHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UniAuthHelper();
        }
        return sInstance;
    }

    public void init(int connectTimeout, int readTimeout, int totalTimeout, O00000Oo logCallback) {
        this.logCallback = logCallback;
    }

    public void getLoginPhone(String appId, String appSecret, O000000o callback) {
        if (callback != null) {
            callback.O000000o(NOT_AVAILABLE);
        }
    }

    public static void error(String message, Throwable e) {
        Log.e("UniAuthHelper", message, e);
    }
}
