package com.didichuxing.security.safecollector;

import android.content.Context;
import android.os.Build;

import java.io.File;

/** Reads the device's facts for StableData; "" where a value cannot be read. */
final class DeviceInfoCollector {
    private DeviceInfoCollector() {
    }

    static String getModel() {
        return WsgSecInfo.model();
    }

    static String getBrand() {
        return WsgSecInfo.brand();
    }

    static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    @SuppressWarnings("deprecation")
    static String getSerial() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    /** No IMEI is read here (it needs a privileged permission). */
    static String getImei(Context context) {
        return "";
    }

    /** "1" when an su binary is present, else "0". */
    static String getRootFlag() {
        for (String p : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(p).exists()) {
                return "1";
            }
        }
        return "0";
    }

    static String getAndroidId(Context context) {
        return WsgSecInfo.androidId(context);
    }

    /** Android gives apps no real MAC address; "" here. */
    static String getMacAddress(Context context) {
        return "";
    }

    static String getCpuAbi(Context context) {
        return WsgSecInfo.cpu(context);
    }

    static int getScreenDensity(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().densityDpi;
    }
}
