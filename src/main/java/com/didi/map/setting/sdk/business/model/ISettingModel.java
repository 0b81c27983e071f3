package com.didi.map.setting.sdk.business.model;

import com.didi.map.setting.sdk.MapSettingPreferences;
import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.data.MapSettingData;

/**
 * Fetches the driver's navigation settings from the server and pushes local changes to it.
 */
public interface ISettingModel {

    void requestSettingData(MapSettingPreferences settingPreferences, MapSettingDriverInfo settingDriverInfo);

    void requestSettingData(MapSettingPreferences settingPreferences, MapSettingDriverInfo settingDriverInfo,
                            SettingModel.SettingDataUpdateListener updateListener);

    void pushSettingData(MapSettingPreferences settingPreferences, MapSettingDriverInfo settingDriverInfo,
                         MapSettingData data);
}
