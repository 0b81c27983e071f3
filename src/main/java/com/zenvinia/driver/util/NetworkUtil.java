package com.zenvinia.driver.util;

import android.content.Context;

/**
 * Stands in for the driver module's network helper: availability, type and IP of the current
 * network, answered by the foundation NetworkUtil.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return context != null && com.didichuxing.foundation.util.NetworkUtil.isNetworkAvailable(context);
    }

    public static String getNetworkType(Context context) {
        return context == null ? "" : com.didichuxing.foundation.util.NetworkUtil.getNetworkType(context);
    }

    public static String getIpAddress(Context context) {
        return context == null ? "" : com.didichuxing.foundation.util.NetworkUtil.getIpAddress(context);
    }
}
