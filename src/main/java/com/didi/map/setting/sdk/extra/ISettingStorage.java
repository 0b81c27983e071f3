package com.didi.map.setting.sdk.extra;

import android.content.Context;
import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.business.model.SettingModel;

/**
 * Where the navigation settings are kept.
 */
public interface ISettingStorage {

    default boolean clearAllSettings() {
        return false;
    }

    default void clearNavPathForOrder() {
    }

    default int getAudioFocusStyle() {
        return 0;
    }

    default MapSettingData getDefaultMapSettingData() {
        return null;
    }

    default MapSettingDriverInfo getDriverInfo() {
        return null;
    }

    default boolean getExploreWay() {
        return false;
    }

    default boolean getGuideLineStatus() {
        return false;
    }

    default boolean getIsAllowMjonav() {
        return false;
    }

    default boolean getIsAllowVoiceAssist() {
        return false;
    }

    default boolean getIsPlayTtsWhenCall() {
        return false;
    }

    default int getMapNightModeStatus() {
        return 0;
    }

    default MapSettingData getMapSettingDataFromLocal() {
        return null;
    }

    default MapSettingData getMapSettingDataFromMemory() {
        return null;
    }

    default void getMapSettingDataFromServer() {
    }

    default void getMapSettingDataFromServer(SettingModel.SettingDataUpdateListener dataChangeListener) {
    }

    default boolean getNavAutoMock() {
        return false;
    }

    default String getNavPathForOrder() {
        return null;
    }

    default String getNavPathOrderId() {
        return null;
    }

    default String getNavSelectedPath() {
        return null;
    }

    default String getNavSelectedPath(String driverId) {
        return null;
    }

    default int getNavTTSBroadcastType() {
        return 0;
    }

    default boolean getNavVoice() {
        return false;
    }

    default boolean getNavWindowShow() {
        return false;
    }

    default int getNavigationDirection() {
        return 0;
    }

    default boolean getOpenNavigationStatus() {
        return false;
    }

    default int getPathPreference() {
        return 0;
    }

    default boolean getRecordLocation() {
        return false;
    }

    default boolean getRouteTrafficStatus() {
        return false;
    }

    default int getScreenOrientation() {
        return 0;
    }

    default boolean getTrafficBreviary() {
        return false;
    }

    default boolean isShowNavVendor() {
        return false;
    }

    default boolean isShowOpenNav() {
        return false;
    }

    default boolean isShowRecordLocation() {
        return false;
    }

    default boolean isShowVoiceAssistant() {
        return false;
    }

    default boolean isSupportVoicePack() {
        return false;
    }

    default boolean saveAudioFocusStyle(int audioFocusStyle) {
        return false;
    }

    default boolean saveExploreWay(boolean bNewWay) {
        return false;
    }

    default boolean saveMapNightModeStatus(int mode) {
        return false;
    }

    default boolean saveNavVoice(boolean openNav) {
        return false;
    }

    default boolean saveNavigationDirection(int viewModel) {
        return false;
    }

    default boolean savePathPrference(int viewModel) {
        return false;
    }

    default boolean savePlayTtsWhenCall(boolean isPlayTtsWhenCall) {
        return false;
    }

    default boolean saveRouteTrafficStatus(boolean saveStatus) {
        return false;
    }

    default boolean saveScreenOrientation(int orientation) {
        return false;
    }

    default void setDriverInfo(String uid, int passengerId, String useId, String token, int cityId, String appVersion) {
    }

    default void setNavAutoMock(boolean autoMock) {
    }

    default void setNavPathForOrder(String path) {
    }

    default void setNavPathOrderId(String orderId) {
    }

    default boolean setNavTTSBroadcastType(int broadcastType) {
        return false;
    }

    default void setShowNavVendor(boolean showNavVendor) {
    }

    default void setShowOpenNav(boolean show) {
    }

    default void setShowRecordLocation(boolean show) {
    }

    default void setShowVoiceAssistant(boolean show) {
    }

    default void setSupportVoicePack(boolean supportVoicePack) {
    }

    default void setWindowShow(boolean windowShow) {
    }

    default void startMapSettingActivity(Context context, int type) {
    }

    default void updateMapSettingDataToLocal(MapSettingData mapSettingData) {
    }

    default void updateMapSettingDataToMemory(MapSettingData mapSettingData) {
    }

    default void updateMapSettingDataToServer(MapSettingData mapSettingData) {
    }
}
