/*
 * Static helpers that look up the settings storage for the business type reported by the UserInfos
 * provider, using MapSettingManager's extra storage. They also report whether that business type
 * is DRIVER_BIZ, and they clear all settings for the current storage.
 */
package com.didi.map.setting.sdk;

import android.content.Context;

import com.didi.map.setting.sdk.extra.ISettingStorage;
import com.maprepo.settinguserinfo.UserInfos;

/**
 * 海豚地图设置
 */
public class HaiTunMapSettingManager {
    public static final int DRIVER_BIZ = 30022;
    public static final int HAITUN_BIZ = 30023;

    public static ISettingStorage getInstance(Context context) {
        ISettingStorage settingStorage = MapSettingManager.
                getInstance(context).
                getExtraStorage(UserInfos.getInstance().getProvider().getBizType());
        return settingStorage;
    }

    public static boolean isDriverClient() {
        // True only when a provider exists and its business type equals DRIVER_BIZ (30022).
        return UserInfos.getInstance().getProvider() != null
                && UserInfos.getInstance().getProvider().getBizType() ==  DRIVER_BIZ ;
    }

    public static boolean clearAllSettings(Context context) {
        // A null context is logged and reported as false, and storage is never looked up.
        if (context == null) {
            MapSettingLog.log2sd("HaiTunMapSettingManager", "clearAllSettings but context is null");
            return false;
        } else {
            return getInstance(context).clearAllSettings();
        }
    }
}
