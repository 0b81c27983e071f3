/*
 * A setting storage bound to one business type. The constructor builds preferences and a setting
 * model for that type from the application context. The other methods read and write the TTS
 * broadcast mode through those preferences, open the selected or full settings screen for the
 * type, and merge driver details into the held driver info before calling initMapSettingData.
 */
package com.didi.map.setting.sdk.extra;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.setting.sdk.DefaultSettingStorage;
import com.didi.map.setting.sdk.MapSettingLog;
import com.didi.map.setting.sdk.MapSettingNavigationActivity;
import com.didi.map.setting.sdk.MapSettingPreferences;
import com.didi.map.setting.sdk.MapSettingSelectedActivity;
import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.model.SettingModel;

public class ExtraStorage extends DefaultSettingStorage implements ISettingStorage {

    public final int bizType;

    /**
     * Equality and hash use only bizType and ignore storageType, so keys (storageType 1, bizType
     * 5) and (storageType 2, bizType 5) are equal and land on the same map entry.
     */
    public static class StorageKey {

        public int storageType;
        public int bizType;

        @Override
        public boolean equals(@Nullable Object o) {
            if(null == o){
                return false;
            }
            if(o instanceof StorageKey){
                return ((StorageKey) o).bizType == this.bizType;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return bizType;
        }
    }
    public ExtraStorage(Context context, int bizType) {
        super();
        // Keeps the application context rather than the caller's, so the storage holds no
        // reference to an activity that may be passed in.
        mContext = context.getApplicationContext();
        this.bizType = bizType;
        preferences = new MapSettingPreferences(mContext, bizType);
        settingModel = new SettingModel(mContext, bizType, true);
    }

    @Override
    public int getNavTTSBroadcastType() {
        // Returns 0 when there are no preferences; otherwise the stored mode comes from the
        // preferences built for this bizType.
        return preferences != null ? preferences.getTTSBroadcastType() : 0;
    }

    @Override
    public void startMapSettingActivity(Context context, int type) {
        // A null context is a no-op; any other context must be a FragmentActivity, or the casts
        // below throw ClassCastException.
        if (context == null) {
            return;
        }
        int bizType = this.bizType;
        switch (type) {
            case 1: //selected
                MapSettingSelectedActivity.startSelectedActivity((FragmentActivity) context, true, "home", true, bizType);
                break;
            // default sits before case 0 and falls through into it, so every type other than 1,
            // for example 7 or -1, opens the full settings screen.
            default: //all setting
            case 0:
                MapSettingNavigationActivity.startMapSettingActivity((FragmentActivity) context, "home", true, bizType, false);
                break;
        }
    }

    public void setDriverInfo(MapSettingDriverInfo driverInfo) {
        this.driverInfo = driverInfo;
    }

    @Override
    public boolean setNavTTSBroadcastType(int broadcastType) {
        // Reports failure as false when there are no preferences instead of throwing.
        return preferences != null ? preferences.setTTSBroadcastType(broadcastType) : false;
    }

    @Override
    public void setDriverInfo(String uid, int passengerId, String useId, String token, int cityId, String appVersion) {
        // Null phone, token and version are logged and replaced by empty strings before being
        // stored; uid is passed through as given.
        if (useId == null) {
            MapSettingLog.log2sd("ExtraStorage", "addExtraDriverInfo phone == null");
            useId = "";
        }

        if (token == null) {
            MapSettingLog.log2sd("ExtraStorage", "addExtraDriverInfo token == null");
            token = "";
        }

        if (appVersion == null) {
            MapSettingLog.log2sd("ExtraStorage", "addExtraDriverInfo appVersion == null");
            appVersion = "";
        }
        // Updates the existing driver info object in place when there is one, so earlier holders
        // of it see the new values; a fresh one is created only when none is set.
        MapSettingDriverInfo driverInfo = getDriverInfo();
        if(driverInfo == null){
            driverInfo = new MapSettingDriverInfo();
        }
        driverInfo.setDriverInfo(uid, passengerId, useId, token, cityId, appVersion);
        setDriverInfo(driverInfo);
        // Runs after the driver info is stored, so setting data is initialised with the new
        // details.
        initMapSettingData();
    }
}
