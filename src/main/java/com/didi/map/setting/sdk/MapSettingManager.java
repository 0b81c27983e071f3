/*
 * Process-wide map-settings store built on DefaultSettingStorage, from which it inherits the
 * preferences, setting model, context, driver info and in-memory MapSettingData. It adds a lazily
 * created singleton and one cached ExtraStorage per business type. Most read paths call
 * initMapSettingData before reading mapSettingData. Writes go through updateMapSettingDataToLocal,
 * updateMapSettingDataToServer or both. setDriverInfo normalizes its input and then reloads the
 * setting data. Remote toggles gate the feature flags, so a feature reads as allowed only when the
 * toggle and the stored flag are both on.
 */
package com.didi.map.setting.sdk;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.business.model.SettingModel;
import com.didi.map.setting.sdk.extra.ExtraStorage;
import com.didi.map.setting.sdk.extra.ISettingStorage;
import com.didichuxing.apollo.sdk.Apollo;

import java.util.HashMap;

/**
 * 地图设置应用内部
 */
public class MapSettingManager extends DefaultSettingStorage {

    /**
     * Published only after every field is set, and volatile makes the fully built instance visible
     * to threads that pass the unsynchronized first check.
     */
    public static volatile MapSettingManager instance;

    /**
     * Only the first call's context is used, and only its application context is kept; later calls
     * ignore the argument, and a null context on the first call throws.
     */
    public static MapSettingManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MapSettingManager.class) {
                if (instance == null) {
                    // 初始化完成后再发布单例
                    MapSettingManager manager = new MapSettingManager();
                    manager.extraStorages = new HashMap<>();
                    manager.mContext = context.getApplicationContext();
                    manager.preferences = new MapSettingPreferences(manager.mContext);
                    manager.settingModel = new SettingModel(manager.mContext);
                    instance = manager;
                }
            }
        }
        return instance;
    }

    @Override
    public void startMapSettingActivity(Context context, int type) {
        if (context == null) {
            return;
        }
        // Type 1 opens the selection screen and any other value opens the navigation settings
        // screen; the context must be a FragmentActivity or the cast throws ClassCastException.
        if (type == 1) {
            MapSettingSelectedActivity.startSelectedActivity((FragmentActivity) context, true, "home");
        } else {
            MapSettingNavigationActivity.startMapSettingActivity((FragmentActivity) context, "home");
        }
    }

    /**
     * 获取自定义配置
     */
    public HashMap<ExtraStorage.StorageKey, ExtraStorage> extraStorages;

    /**
     * On the driver client every bizType shares the singleton itself. Otherwise it returns a
     * cached ExtraStorage for the bizType. On first use it creates one with the current driver
     * info and puts it in the map before initMapSettingData runs.
     */
    public ISettingStorage getExtraStorage(int bizType) {
        if (HaiTunMapSettingManager.isDriverClient()) {
            return getInstance(mContext);
        }
        ExtraStorage.StorageKey storageKey = new ExtraStorage.StorageKey();
        storageKey.bizType = bizType;
        ExtraStorage extraStorage = extraStorages.get(storageKey);
        if (extraStorage == null) {
            MapSettingLog.log2sd("MapSettingManager ", "extraStorage is null bizType = " + bizType);
            MapSettingDriverInfo driverInfo = DriverInfoProvider.getDriverInfo(mContext);
            extraStorage = new ExtraStorage(mContext, bizType);

            MapSettingLog.log2sd("MapSettingManager ", "add DriverInfo " + driverInfo.toString());
            extraStorage.setDriverInfo(driverInfo);
            extraStorages.put(storageKey, extraStorage);
            extraStorage.initMapSettingData();
        }
        return extraStorage;
    }

    @Override
    public boolean isShowOpenNav() {
        return showOpenNav;
    }

    @Override
    public void setShowOpenNav(boolean isShowOpenNav) {
        this.showOpenNav = isShowOpenNav;
    }

    @Override
    public boolean isShowNavVendor() {
        return showNavVendor;
    }

    @Override
    public void setShowNavVendor(boolean isShowNavVendor) {
        this.showNavVendor = isShowNavVendor;
    }

    /**
     * 设置司机信息
     */
    @Override
    public void setDriverInfo(String driverId, int cityId, String phone, String token, int channel,
                              String version) {
        // Null phone, token and version become empty strings before they are stored, while
        // driverId is passed through as given.
        if (phone == null) {
            MapSettingLog.log2sd("MapSettingManager ", "setDriverInfo phone == null");
            phone = "";
        }
        if (token == null) {
            MapSettingLog.log2sd("MapSettingManager ", "setDriverInfo token == null");
            token = "";
        }
        if (version == null) {
            MapSettingLog.log2sd("MapSettingManager ", "setDriverInfo appVersion == null");
            version = "";
        }
        if (driverInfo == null) {
            driverInfo = new MapSettingDriverInfo();
            driverInfo.setDriverInfo(driverId, cityId, phone, token, channel, version);
            MapSettingLog.log2sd("MapSettingManager ", "driverInfo is null , setDriverInfo " + driverInfo.toString());
        } else {
            driverInfo.setDriverInfo(driverId, cityId, phone, token, channel, version);
            MapSettingLog.log2sd("MapSettingManager ", "setDriverInfo " + driverInfo.toString());
        }
        // The setting data is reloaded after every driver change, whether or not driver info
        // already existed.
        initMapSettingData();
    }

    public boolean isCheap() {
        // True only when driver info exists and its business ID equals 101, so it is false before
        // any driver info is available.
        return getDriverInfo() != null && getDriverInfo().getBusinessID() == 101;
    }

    @Override
    public int getNavTTSBroadcastType() {
        // Falls back to 0 when there is no preferences object, which getNavTTSBroadcastTypeString
        // reports as mute.
        if (preferences != null) {
            return preferences.getTTSBroadcastType();
        }
        return 0;
    }

    /**
     * Maps 0, 1 and 2 to log labels; any other value, such as 5, yields unknown.
     */
    public String getNavTTSBroadcastTypeString(int ttype) {
        switch (ttype) {
            case 0:
                return "mute";
            case 1:
                return "brief";
            case 2:
                return "detailed";
            default:
                return "unknown";
        }
    }

    @Override
    public boolean setNavTTSBroadcastType(int tbroadcastType) {
        if (preferences != null) {
            // Returns whatever the preferences store reports, or false when there is no
            // preferences object.
            return preferences.setTTSBroadcastType(tbroadcastType);
        }
        return false;
    }

    /**
     * 开启全屏导航
     */
    public boolean forceOpenAutoFullNav() {
        MapSettingLog.log2sd("MapSettingManager ", "forceOpenAutoFullNav");
        // An explicit close by the user wins, and once that flag is set this method never turns
        // the feature back on.
        if (getFlagCloseAutoFullNavByUser()) {
            MapSettingLog.log2sd("MapSettingManager ", "forceOpenAutoFullNav failed has alreay set by user");
            return false;
        } else {
            initMapSettingData();
            if (mapSettingData != null) {
                //是否已经是自动全览开启状态
                if (isCheap()) {
                    if (mapSettingData.autoNav) {// 全览
                        MapSettingLog.log2sd("MapSettingManager ", "forceOpenAutoFullNav success for has alreay set autoNav by user");
                        return true;
                    } else {// 普快开启
                        mapSettingData.autoNav = true;
                    }
                } else {
                    if (mapSettingData.tripAutoNav) {// 专快全览
                        MapSettingLog.log2sd("MapSettingManager ", "forceOpenAutoFullNav success for has alreay set tripAutoNav by user");
                        return true;
                    } else {// 开启
                        mapSettingData.tripAutoNav = true;
                    }
                }
                // 自动全览设置 preferences
                if (preferences == null) {
                    MapSettingLog.log2sd("MapSettingManager ", "forceOpenAutoFullNav failed preferences is null");
                    return false;
                } else if (settingModel != null) {
                    updateMapSettingDataToServer(mapSettingData);
                } else {
                    MapSettingLog.log2sd("MapSettingManager ", "forceOpenAutoFullNav  failed settingModel is null");
                    return false;
                }
                return true;
            } else {
                MapSettingLog.log2sd("MapSettingManager ", "forceOpenAutoFullNav failed mapSettingData is null");
                return false;
            }
        }
    }

    public boolean getFlagCloseAutoFullNavByUser() {
        boolean result = false;
        if (preferences != null) {
            result = preferences.getFlagCloseAutoFullNavByUser();
        }
        return result;
    }

    /**
     * Sets a one-way flag that nothing here clears, and does nothing when there is no preferences
     * object.
     */
    public void setFlagCloseAutoFullNavByUser() {
        if (preferences != null) {
            preferences.setFlagCloseAutoFullNavByUser();
        }
    }

    @Override
    public boolean getIsAllowMjonav() {
        boolean isAllow = false;
        // Both the remote toggle and the stored mjoNavi flag must be true; with the toggle off,
        // the data is not reloaded at all.
        if (MapSettingApollo.getAllowMjoApollo()) {
            initMapSettingData();
            if (mapSettingData != null) {
                isAllow = mapSettingData.mjoNavi;
            }
        }
        return isAllow;
    }

    @Override
    public boolean getIsAllowVoiceAssist() {
        boolean isAllow = false;
        // Same pattern as getIsAllowMjonav, gated by a named remote toggle and the stored
        // voiceAssist flag.
        if (Apollo.getToggle("map_navi_hmi_didi_assistant_feature").allow()) {
            initMapSettingData();
            if (mapSettingData != null) {
                isAllow = mapSettingData.voiceAssist;
            }
        }
        return isAllow;
    }

    @Override
    public void save(MapSettingData mapSettingData) {
        // The same object is written locally first and then sent to the server.
        updateMapSettingDataToLocal(mapSettingData);
        updateMapSettingDataToServer(mapSettingData);
    }
}
