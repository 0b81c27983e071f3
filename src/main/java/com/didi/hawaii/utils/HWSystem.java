package com.didi.hawaii.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.didi.hawaii.basic.HWContextProvider;

/**
 * System facts for the map and navigation code: clock, package, network type, device.
 */
public final class HWSystem {

    private HWSystem() {
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static String getPackageName() {
        Context context = HWContextProvider.getContext();
        return context == null ? null : context.getPackageName();
    }

    /** "wifi", "mobile", another network type name, or "none". */
    @SuppressWarnings("deprecation")
    public static String getNetworkType() {
        Context context = HWContextProvider.getContext();
        if (context == null) {
            return "none";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getTypeName() == null ? "unknown" : info.getTypeName().toLowerCase();
        } catch (RuntimeException e) {
            return "none";
        }
    }

    /** The device's Android id, or "" when unknown. */
    public static String getOmegaId() {
        Context context = HWContextProvider.getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
