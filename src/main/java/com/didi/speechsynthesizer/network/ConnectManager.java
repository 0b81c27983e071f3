/*
 * Reports whether the device has an active network that is connected or connecting. It looks up
 * the connectivity service through SystemUtils on the application context, and no active network
 * gives false.
 */
package com.didi.speechsynthesizer.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.sdk.apm.SystemUtils;

public class ConnectManager {
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = SystemUtils.getActiveNetworkInfo((ConnectivityManager) SystemUtils.
                getSystemService(context.getApplicationContext(), "connectivity"));
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
