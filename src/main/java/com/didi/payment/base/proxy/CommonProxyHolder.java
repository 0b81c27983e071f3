/*
 * Holds one host-supplied ICommonProxy in a static field that callers read through getProxy; it
 * stays null until setProxy runs, and each later setProxy replaces it.
 */
package com.didi.payment.base.proxy;

import android.content.Context;

import java.util.HashMap;

/**
 * 公共参数代理
 */
public class CommonProxyHolder {

    private static ICommonProxy proxy;

    public static ICommonProxy getProxy() {
        return proxy;
    }

    public static void setProxy(ICommonProxy proxy) {
        CommonProxyHolder.proxy = proxy;
    }

    public interface ICommonProxy {
        void clearSession(Context context);

        HashMap<String, Object> getCommonParams(Context context);
    }


}
