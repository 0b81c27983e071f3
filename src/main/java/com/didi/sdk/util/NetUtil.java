/*
 * Checks whether the device has a usable network by asking ConnectivityManager, through
 * SystemUtils, for the active network.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;

public class NetUtil {

    public static boolean isNetworkAvailable(@NonNull Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) SystemUtils
                .getSystemService(ctx, Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = SystemUtils.getActiveNetworkInfo(cm);

        // Online only when an active network exists and is both available and connected; no active
        // network counts as offline.
        if (ni == null || !ni.isAvailable() || !ni.isConnected()) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Alias of isNetworkAvailable.
     */
    public static boolean isAvailable(@NonNull Context ctx) {
        return isNetworkAvailable(ctx);
    }

    /** Same as isNetworkAvailable. */
    public static boolean a(@NonNull Context ctx) {
        return isNetworkAvailable(ctx);
    }
}
