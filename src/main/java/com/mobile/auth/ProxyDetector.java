/*
 * Reports whether an HTTP proxy is configured, from system properties on Ice Cream Sandwich and
 * later and from android.net.Proxy before that.
 */
package com.mobile.auth;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

public class ProxyDetector {
    public static boolean isProxyEnabled(Context context){
        String host = null;
        int port = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            host = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port property becomes -1, so a host without a port counts as no proxy; a
            // non-numeric port throws NumberFormatException to the caller.
            port = Integer.parseInt(portStr != null ? portStr : "-1");
        } else {
            host = Proxy.getHost(context);
            port = Proxy.getPort(context);
        }
        return  !TextUtils.isEmpty(host) && port!=-1;
    }
}
