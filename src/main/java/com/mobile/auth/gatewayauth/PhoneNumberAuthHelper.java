package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.model.TokenRet;

/**
 * Stand-in for the carrier number-authentication SDK (one-key login through the mobile operator's
 * gateway). No operator gateway is reachable here, so the environment is never available and
 * every token or number request fails with "600008" (no usable carrier network): it never signs
 * anyone in by itself.
 */
public class PhoneNumberAuthHelper {
    private static final String CODE_ENV_UNAVAILABLE = "600008";
    private static volatile PhoneNumberAuthHelper instance;

    private final Context context;
    private String authSdkInfo;
    private boolean loggerEnable;

    private PhoneNumberAuthHelper(Context context) {
        this.context = context;
    }

    public static PhoneNumberAuthHelper getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            synchronized (PhoneNumberAuthHelper.class) {
                if (instance == null) {
                    instance = new PhoneNumberAuthHelper(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /** The app's key for the operator service. */
    public void setAuthSDKInfo(String info) {
        this.authSdkInfo = info;
    }

    public void setLoggerEnable(boolean enable) {
        this.loggerEnable = enable;
    }

    /** Whether a carrier gateway can authenticate this SIM now: never here. */
    public boolean checkEnvAvailable() {
        return false;
    }

    public void getLoginToken(int timeoutMillis, TokenResultListener listener) {
        if (listener != null) {
            listener.onTokenFailed(failure());
        }
    }

    public void getLoginMaskPhone(int timeoutMillis, OnLoginPhoneListener listener) {
        if (listener != null) {
            listener.onGetFailed(failure());
        }
    }

    private static String failure() {
        TokenRet ret = new TokenRet();
        ret.setCode(CODE_ENV_UNAVAILABLE);
        ret.setMsg("carrier number authentication is not available");
        return JSON.toJSONString(ret);
    }
}
