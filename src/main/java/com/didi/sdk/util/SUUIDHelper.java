/*
 * Supplies the device uuid: above API level 28 it comes from loadUuid, otherwise straight from
 * DeviceUtils.getUuid. getSUUID, a, b, getSSUUID and getUuid all forward to getDeviceUuid.
 */
package com.didi.sdk.util;

import android.os.Build;
import android.text.TextUtils;

import com.didi.support.device.DeviceUtils;

public class SUUIDHelper {
    public static String uuid;

    public static String getDeviceUuid() {
        if (Build.VERSION.SDK_INT > 28) {
            return loadUuid();
        }
        return DeviceUtils.getUuid();
    }

    /** The app's SUUID: the device uuid as getDeviceUuid finds it. */
    public static String getSUUID() {
        return getDeviceUuid();
    }

    public static String loadUuid() {
        // A non-empty value is cached for the process, while an empty result is looked up again on
        // the next call. The preference lookup needs DefaultPreferences.init to have run.
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        uuid = DefaultPreferences.getInstance().getString("didi_uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = DeviceUtils.getUuid();
        }
        return uuid;
    }
    /** Short names: a is the device uuid, b the SUUID. */
    public static String a() {
        return getDeviceUuid();
    }

    public static String b() {
        return getSUUID();
    }

    public static String getSSUUID() {
        return getSUUID();
    }

    public static String getUuid() {
        return getDeviceUuid();
    }
}
