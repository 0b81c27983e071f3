/*
 * Defines how walk-navigation settings are read and written at three levels: the persisted
 * preference, an in-memory cache and a server. DefaultSettingStorage answers both default and
 * local reads with the same WalkPref call. It fills its cache from that preference on first memory
 * access and leaves both server methods empty. The boolean shortcuts read the persisted preference
 * on every call, not the cache.
 */
package com.didi.nav.walk.setting.data;

import androidx.annotation.NonNull;

import com.didi.nav.walk.utils.WalkPref;

/**
 * 设置数据存取
 *
 */
public interface IWalkNavSettingStorage {

    @NonNull
    WalkNavSettingData getDefaultSettingData();

    @NonNull
    WalkNavSettingData getSettingDataFromLocal();

    @NonNull
    WalkNavSettingData getSettingDataFromMemory();

    /**
     * 从 Server 端获取 SettingData
     */
    void getSettingDataFromServer();

    boolean isShowGuideline();

    boolean isVibrateOn();

    boolean isVoiceBroadcastOn();

    void updateSettingDataToLocal(WalkNavSettingData navSettingData);

    void updateSettingDataToMemory(WalkNavSettingData navSettingData);

    /**
     * 更新 SettingData 到 Server 端
     */
    void updateSettingDataToServer(WalkNavSettingData navSettingData);

    class DefaultSettingStorage implements IWalkNavSettingStorage {

        /**
         * Filled on the first getSettingDataFromMemory or updateSettingDataToMemory call and then
         * kept; updateSettingDataToLocal does not refresh it.
         */
        public WalkNavSettingData cachedSettingData;

        @NonNull
        @Override
        public WalkNavSettingData getDefaultSettingData() {
            return WalkPref.getInstance().getWalkNavSettingData();
        }

        @NonNull
        @Override
        public WalkNavSettingData getSettingDataFromLocal() {
            return WalkPref.getInstance().getWalkNavSettingData();
        }

        @NonNull
        @Override
        public WalkNavSettingData getSettingDataFromMemory() {
            if (cachedSettingData == null) {
                cachedSettingData = WalkPref.getInstance().getWalkNavSettingData();
            }
            return cachedSettingData;
        }

        @Override
        public void getSettingDataFromServer() {

        }

        @Override
        public boolean isShowGuideline() {
            // Reading through getSettingDataFromLocal means a value saved by
            // updateSettingDataToLocal is seen by the next call, which the settings broadcast
            // receiver relies on.
            return getSettingDataFromLocal().isShowGuideline();
        }

        @Override
        public boolean isVibrateOn() {
            return getSettingDataFromLocal().isVibrateOn();
        }

        @Override
        public boolean isVoiceBroadcastOn() {
            return getSettingDataFromLocal().isVoiceBroadcastOn();
        }

        @Override
        public void updateSettingDataToLocal(WalkNavSettingData navSettingData) {
            WalkPref.getInstance().saveWalkNavSettingData(navSettingData);
        }

        @Override
        public void updateSettingDataToMemory(WalkNavSettingData navSettingData) {
            if (cachedSettingData == null) {
                cachedSettingData = WalkPref.getInstance().getWalkNavSettingData();
            }
            // Updates the cached object in place rather than replacing it, so references already
            // returned by getSettingDataFromMemory see the new values.
            cachedSettingData.update(navSettingData);
        }

        @Override
        public void updateSettingDataToServer(WalkNavSettingData navSettingData) {

        }

    }

}
