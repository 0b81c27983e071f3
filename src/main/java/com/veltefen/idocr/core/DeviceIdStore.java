/*
 * Holds one device ID in a static field and mirrors it into shared preferences so it survives a
 * restart. getDeviceId returns the field when it is non-empty and reads preferences only
 * otherwise.
 */
package com.veltefen.idocr.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;

public class DeviceIdStore {

    public static String deviceIdKey = "eid" + "_" + "19234" + "_" + "device" + "_" + "81354" + "_date";
    public static String deviceId = null;

    public static void setDeviceId(String deviceId1) {
        try {
            // The field is assigned before the context check, so the in-memory value is kept even
            // when no application context is set.
            deviceId = deviceId1;
            if (ReadCardConfig.appContext != null) {
                final SharedPreferences preferences = SystemUtils.a(ReadCardConfig.appContext, "eid_26948_device_13467_date", 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(deviceIdKey, deviceId1);
                SystemUtils.a(editor);
            }

            Logger2.log("setDeviceId:" + deviceId1);
        } catch (Exception e) {
            Logger2.log("setDeviceId Exception" + e.getMessage());
        }

    }

    public static String getDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) {
            Logger2.log("getDeviceId:" + deviceId);
            return deviceId;
        }
        try {
            if (ReadCardConfig.appContext != null) {
                final SharedPreferences preferences = SystemUtils.a(ReadCardConfig.appContext, "eid_26948_device_13467_date", 0);
                Logger2.log("getDeviceId:" + preferences.getString(deviceIdKey, ""));
                // Returns "" when nothing is saved. It also returns "" when there is no context or
                // the read throws.
                return preferences.getString(deviceIdKey, "");
            }
        } catch (Exception e) {
            Logger2.log("setDeviceId Exception" + e.getMessage());
        }
        Logger2.log("getDeviceId:空");
        return "";
    }


}
