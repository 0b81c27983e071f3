/*
 * Keeps one in-memory MapSettingData for the current driver, loads it lazily from preferences, and
 * sends every setting read and write through that cached object. Each getter first calls
 * initMapSettingData. That call fills driverInfo from DriverInfoProvider while it is missing or
 * default, and loads the data once from local storage, falling back to defaults. If the data is
 * still null, the getter returns a fixed fallback value. Each save method changes one field in
 * memory and then calls save, which writes to preferences and then asks settingModel to push the
 * cached object to the server. The preferences, driverInfo, settingModel and mContext fields are
 * not assigned here, so subclasses must set them; the methods that need them skip their work while
 * they are null.
 */
package com.didi.map.setting.sdk;

import android.content.Context;

import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.business.model.SettingModel;
import com.didi.map.setting.sdk.extra.ISettingStorage;
import com.didichuxing.apollo.sdk.Apollo;

public abstract class DefaultSettingStorage implements ISettingStorage {

    protected MapSettingPreferences preferences;
    protected MapSettingDriverInfo driverInfo;
    /**
     * Cached settings for the current driver. The field stays null until initMapSettingData can
     * load it, and after that it is reused rather than reloaded; only clearAllSettings swaps in a
     * new object.
     */
    protected MapSettingData mapSettingData;
    protected SettingModel settingModel;

    /**
     * These display flags are kept in memory only and are never written to preferences, so each
     * new instance starts from the defaults shown here.
     */
    protected boolean showNavVendor = true;
    protected boolean showOpenNav = true;
    protected boolean showVoiceAssistant = true;
    protected boolean isSupportVoicePack = false;
    protected boolean showRecordLocation = false;
    protected boolean isNavwindowShow = false;
    protected Context mContext;

    /**
     * driverInfo is refreshed from the provider only while it is null or default, and a null
     * result from the provider keeps the current value. The data loads only once. If driverInfo is
     * still null at that point, the local lookup returns null, and the load is retried on the next
     * call.
     */
    public void initMapSettingData() {
        if (driverInfo == null || driverInfo.isDefaultInfo()) {
            MapSettingDriverInfo driverInfo1 = DriverInfoProvider.getDriverInfo(mContext);
            if (driverInfo1 != null) {
                driverInfo = driverInfo1;
                MapSettingLog.log2sd("DefaultSettingStorage", "initMapSettingData return drivinginfo for spi");
            }
        }
        if (mapSettingData == null) {
            mapSettingData = getMapSettingDataFromLocal();
        }
    }

    /**
     * Loads by an explicit driver ID and leaves driverInfo untouched. Because the load is skipped
     * once data exists, passing a different ID later does not switch to that driver's data.
     */
    public void initMapSettingData(String driverId) {
        if (mapSettingData == null) {
            mapSettingData = getMapSettingDataFromLocal(driverId);
        }
    }

    /**
     * 获取默认的数据
     */
    @Override
    public MapSettingData getDefaultMapSettingData(){
        // Returns a fresh empty MapSettingData when no preferences object is set, so this method
        // never returns null.
        if (preferences != null) {
            return preferences.getDefaultMapSettingData();
        }
        return new MapSettingData();
    }

    @Override
    public boolean clearAllSettings() {
        // The cache is reset to defaults only after a successful clear. A failed clear leaves the
        // cache as it was and logs the failure, and the method returns false when there are no
        // preferences at all.
        if (preferences != null) {
            boolean clearFlag = preferences.clearAllSettings();
            if (clearFlag) {
                mapSettingData = getDefaultMapSettingData();
            } else {
                MapSettingLog.log2sd("DefaultSettingStorage", "preferences clear failed ");
            }
            return clearFlag;
        }
        return false;
    }

    @Override
    public void setNavAutoMock(boolean autoMock) {
        if (preferences != null) {
            preferences.setAutoMock(autoMock);
        }
    }

    @Override
    public boolean getNavAutoMock() {
        if (preferences != null) {
            return preferences.getAutoMock();
        }
        return false;
    }

    /**
     * Falls back to business ID 101 when no driver info is set. 101 is the same ID that
     * getOpenNavigationStatus checks to choose autoNav.
     */
    public int getBusinessID() {
        if (driverInfo != null) {
            return driverInfo.getBusinessID();
        }
        return 101;
    }

    public String getDriverID() {
        if (driverInfo != null) {
            return driverInfo.getDriverID();
        }
        return "";
    }

    @Override
    public MapSettingDriverInfo getDriverInfo() {
        return driverInfo;
    }

    @Override
    public void setSupportVoicePack(boolean supportVoicePack) {
        isSupportVoicePack = supportVoicePack;
    }

    @Override
    public void setShowNavVendor(boolean showNavVendor) {
        this.showNavVendor = showNavVendor;
    }

    @Override
    public void setShowOpenNav(boolean show) {
        showOpenNav = show;
    }

    @Override
    public void setShowVoiceAssistant(boolean show) {
        showVoiceAssistant = show;
    }

    @Override
    public boolean isSupportVoicePack() {
        return isSupportVoicePack;
    }

    @Override
    public boolean isShowNavVendor() {
        return showNavVendor;
    }

    @Override
    public boolean isShowVoiceAssistant() {
        return showVoiceAssistant;
    }

    @Override
    public boolean isShowOpenNav() {
        return showOpenNav;
    }

    @Override
    public boolean getTrafficBreviary() {
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.lightColumn;
        }
        return true;
    }

    @Override
    public boolean saveScreenOrientation(int orientation) {
        initMapSettingData();
        if (mapSettingData != null) {
            // The method writes and pushes only when the value actually changes, which avoids a
            // needless disk write and server push. It returns true whenever the data could be
            // loaded, even if nothing was saved.
            if (mapSettingData.screenOrientation != orientation) {
                mapSettingData.screenOrientation = orientation;
                save(mapSettingData);
            }
            return true;
        }
        return false;
    }

    @Override
    public int getScreenOrientation() {
        // When the landscape remote toggle is off, this returns 2 no matter what is stored.
        // Otherwise it returns the stored orientation, or 1 if the data cannot be loaded.
        boolean isNew = MapSettingApollo.getLandscapeApollo();
        if (!isNew) {
            return 2;
        }
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.screenOrientation;
        }
        return 1;
    }


    @Override
    public int getMapNightModeStatus() {
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.nightMode;
        }
        return 1;
    }

    @Override
    public boolean getRecordLocation() {
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.recordLocation;
        }
        return true;
    }

    @Override
    public boolean getRouteTrafficStatus() {
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.traffic;
        }
        return true;
    }

    @Override
    public boolean getNavVoice() {
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.broadCast;
        }
        return true;
    }

    @Override
    public int getNavigationDirection() {
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.viewModel;
        }
        return 1;
    }

    @Override
    public boolean getOpenNavigationStatus() {
        initMapSettingData();
        // Needs both the data and driverInfo, and returns false if either is missing. Business ID
        // 101 reads autoNav; any other ID reads tripAutoNav.
        if (mapSettingData != null && driverInfo != null) {
            if (driverInfo.getBusinessID() == 101) {
                return mapSettingData.autoNav;
            } else {
                return mapSettingData.tripAutoNav;
            }
        }
        return false;
    }

    @Override
    public int getPathPreference() {
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.pathPreference;
        }
        return 0;
    }

    @Override
    public boolean getExploreWay() {
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.exploreWay;
        }
        return false;
    }

    @Override
    public int getAudioFocusStyle() {
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.audioFocusStyle;
        }
        return 0;
    }


    @Override
    public boolean getIsPlayTtsWhenCall() {
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.isPlayTtsWhenCall;
        }
        return false;
    }

    @Override
    public boolean getGuideLineStatus() {
        initMapSettingData();
        if (mapSettingData != null) {
            MapSettingLog.log2sd("DefaultSettingStorage", "getGuideLineStatus return default =" + mapSettingData.dstGuideLine);
            return mapSettingData.dstGuideLine;
        }
        MapSettingLog.log2sd("DefaultSettingStorage", "getGuideLineStatus return default" );
        return false;
    }

    @Override
    public boolean getIsAllowMjonav() {
        // When the remote toggle is off, this returns false without loading the data, so the
        // stored mjoNavi value is ignored.
        boolean isAllow = MapSettingApollo.getAllowMjoApollo();
        if (isAllow) {
            initMapSettingData();
            if (mapSettingData != null) {
                return mapSettingData.mjoNavi;
            }
        }
        return false;
    }

    @Override
    public boolean getIsAllowVoiceAssist() {
        // Gated by a named Apollo toggle in the same way: the stored value matters only when the
        // toggle allows it.
        boolean isAllow = Apollo.getToggle("map_navi_hmi_didi_assistant_feature").allow();
        if (isAllow) {
            initMapSettingData();
            if (mapSettingData != null) {
                return mapSettingData.voiceAssist;
            }
        }
        return false;
    }

    @Override
    public boolean isShowRecordLocation() {
        return showRecordLocation;
    }

    @Override
    public void setShowRecordLocation(boolean show) {
        showRecordLocation = show;
    }


    @Override
    public void updateMapSettingDataToLocal(final MapSettingData mapSettingData) {
        // The argument is merged into the cached object, and the cached object, not the argument,
        // is what gets written under the driver ID. Clearing isUploadSuccess marks the stored copy
        // as not yet pushed. The cache must already be loaded, because the merge dereferences it.
        if (preferences != null && driverInfo != null) {
            updateMapSettingDataToMemory(mapSettingData);
            this.mapSettingData.isUploadSuccess = false;
            preferences.updateStringData(driverInfo.getDriverID(), this.mapSettingData);
        }
    }

    @Override
    public void updateMapSettingDataToMemory(MapSettingData mapSettingData) {
        // Merges through updateData on the existing cached instance instead of replacing the
        // reference.
        this.mapSettingData.updateData(mapSettingData);
    }

    @Override
    public void updateMapSettingDataToServer(MapSettingData mapSettingData) {
        // Pushes the cached object, so any changes must already be merged into memory first, as
        // save does through the local update.
        if (settingModel != null && preferences != null && driverInfo != null) {
            settingModel.pushSettingData(preferences, driverInfo, this.mapSettingData);
        }
    }

    @Override
    public MapSettingData getMapSettingDataFromMemory() {
        initMapSettingData();
        return mapSettingData;
    }

    @Override
    public MapSettingData getMapSettingDataFromLocal() {
        // Returns null when no driver is known, and initMapSettingData relies on that to retry
        // later.
        if (driverInfo != null) {
            return getMapSettingDataFromLocal(driverInfo.getDriverID());
        }
        return null;
    }

    /**
     * Falls back to the default data when nothing is stored for this driver. It returns null only
     * when preferences are missing.
     */
    public MapSettingData getMapSettingDataFromLocal(final String driverID) {
        if (preferences != null) {
            MapSettingData settingData = preferences.getSettingData(driverID);
            if(settingData == null){
                settingData = preferences.getDefaultMapSettingData();
            }
            return settingData;
        }
        return null;
    }

    @Override
    public void getMapSettingDataFromServer() {
        getMapSettingDataFromServer(null);
    }

    @Override
    public void getMapSettingDataFromServer(SettingModel.SettingDataUpdateListener dataChangeListener) {
        // Calls initMapSettingData first so that driverInfo can be filled from the provider before
        // the null checks that gate the request.
        initMapSettingData();
        if (settingModel != null && preferences != null && driverInfo != null) {
            MapSettingLog.log2sd("DefaultSettingStorage", "getMapSettingDataFromServer");
            settingModel.requestSettingData(preferences, driverInfo, dataChangeListener);
        }
    }

    /**
     * The local update runs first because it merges the argument into the cached object, and the
     * server push then sends that cached object.
     */
    public void save(MapSettingData mapSettingData) {
        updateMapSettingDataToLocal(mapSettingData);
        updateMapSettingDataToServer(mapSettingData);
    }

    @Override
    public void setWindowShow(boolean windowShow) {
        this.isNavwindowShow = windowShow;
    }

    @Override
    public boolean getNavWindowShow() {
        return isNavwindowShow;
    }

    @Override
    public boolean saveMapNightModeStatus(int mode) {
        initMapSettingData();
        if (mapSettingData != null) {
            if (mapSettingData.nightMode != mode) {
                mapSettingData.nightMode = mode;
                save(mapSettingData);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean saveNavigationDirection(int viewModel) {
        initMapSettingData();
        if (mapSettingData != null) {
            if (mapSettingData.viewModel != viewModel) {
                mapSettingData.viewModel = viewModel;
                save(mapSettingData);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean saveRouteTrafficStatus(boolean saveStatus) {
        initMapSettingData();
        if (mapSettingData != null) {
            if (mapSettingData.traffic != saveStatus) {
                mapSettingData.traffic = saveStatus;
                save(mapSettingData);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean saveNavVoice(boolean openNav) {
        initMapSettingData();
        if (mapSettingData != null) {
            if (mapSettingData.broadCast != openNav) {
                mapSettingData.broadCast = openNav;
                save(mapSettingData);
            }
            return true;
        }
        return false;
    }

    /**
     * Unlike the other save methods, this one writes and pushes even when the value is unchanged.
     */
    @Override
    public boolean savePathPrference(int viewModel) {
        initMapSettingData();
        if (mapSettingData != null) {
            mapSettingData.pathPreference = viewModel;
            save(mapSettingData);
            return true;
        }
        return false;
    }

    @Override
    public boolean savePlayTtsWhenCall(boolean isPlayTtsWhenCall) {
        initMapSettingData();
        if (mapSettingData != null) {
            if (mapSettingData.isPlayTtsWhenCall != isPlayTtsWhenCall) {
                mapSettingData.isPlayTtsWhenCall = isPlayTtsWhenCall;
                save(mapSettingData);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean saveAudioFocusStyle(int audioFocusStyle) {
        initMapSettingData();
        if (mapSettingData != null) {
            if (mapSettingData.audioFocusStyle != audioFocusStyle) {
                mapSettingData.audioFocusStyle = audioFocusStyle;
                save(mapSettingData);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean saveExploreWay(boolean bNewWay) {
        initMapSettingData();
        if (mapSettingData != null) {
            if (mapSettingData.exploreWay != bNewWay) {
                mapSettingData.exploreWay = bNewWay;
                save(mapSettingData);
            }
            return true;
        }
        return false;
    }

    @Override
    public void setNavPathForOrder(String path) {
        if (preferences != null) {
            preferences.setNavPathForOrder(path);
        }
    }

    @Override
    public String getNavPathForOrder() {
        if (preferences != null) {
            return preferences.getNavPathForOrder();
        }
        return "";
    }

    @Override
    public String getNavSelectedPath() {
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.naviType;
        }
        return "";
    }

    @Override
    public String getNavSelectedPath(String driverId) {
        // Works only if nothing is cached yet. Otherwise it returns the cached naviType whatever
        // driverId is passed.
        initMapSettingData(driverId);
        if (mapSettingData != null) {
            return mapSettingData.naviType;
        }
        return "";
    }

    @Override
    public void clearNavPathForOrder() {
        if (preferences != null) {
            preferences.clearNavPathForOrder();
        }
    }

    @Override
    public void setNavPathOrderId(String orderId) {
        if (preferences != null) {
            preferences.setNavPathOrderId(orderId);
        }
    }

    @Override
    public String getNavPathOrderId() {
        if (preferences != null) {
            return preferences.getNavPathOrderId();
        }
        return "";
    }
}
