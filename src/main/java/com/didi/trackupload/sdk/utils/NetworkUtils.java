/*
 * Reads the connectivity service to answer two questions: whether any network is usable, and basic
 * details of the active connection. Only isNetworkAvailable guards against a null context or
 * exceptions.
 */
package com.didi.trackupload.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.sdk.apm.SystemUtils;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        } else {
            try {
                // "connectivity" is the platform's connectivity service name, so the cast below
                // holds for that service.
                ConnectivityManager manager = (ConnectivityManager) SystemUtils.a(context, "connectivity");
                if (manager == null) {
                    return false;
                } else {
                    NetworkInfo info = SystemUtils.a(manager);
                    // Both conditions are required: an available but not yet connected network
                    // reports false.
                    return info != null?info.isAvailable() && info.isConnected():false;
                }
            } catch (Exception e) {
                return false;
            }
        }
    }
    /**
     * Returns a two-slot array. For mobile data, slot 0 holds the extra info and slot 1 the
     * subtype name; for Wi-Fi, slot 0 is null and slot 1 the type name. Both slots stay null for
     * other network types or when no network info is found.
     */
    public static String[] getNetworkDetails(Context context) {
        String[] result = new String[2];
        ConnectivityManager ccm = (ConnectivityManager) SystemUtils
                .a(context, "connectivity");
        if (null != ccm) {
            NetworkInfo info = SystemUtils.a(ccm);
            if (null != info) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    result[0] = info.getExtraInfo();
                    result[1] = info.getSubtypeName();

                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    result[0] = null;
                    // For Wi-Fi, only the type name is reported.
                    result[1] = info.getTypeName();
                }
            }
        }
        return result;
    }
}
