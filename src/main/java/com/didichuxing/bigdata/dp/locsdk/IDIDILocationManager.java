/*
 * Location component contract: listeners register plainly, with a DIDILocationUpdateOption or with
 * a tag, and each call returns an int. Setters choose the mode, permission strategy, app id, debug
 * flag, coordinate type and user token. Queries report the started and requesting state, the last
 * location, the update option and the SDK version.
 */
package com.didichuxing.bigdata.dp.locsdk;

/**
 * 定位组件对外接口
 */
public interface IDIDILocationManager {
    int requestLocationUpdates(DIDILocationListener listener);

    int requestLocationUpdatesWithOption(DIDILocationListener listener, DIDILocationUpdateOption option);

    int requestLocationWithTag(DIDILocationListener listener, String tag);

    void setLocateMode(Config.LocateMode locationMode);

    void setPermissionStrategy(Config.LocatePermissonStrategy strategy);

    void setAppId(String appId);

    void setDebugEnabled(boolean debugEnabled);

    boolean isStarted();

    DIDILocation getLastLocation();

    void setCoordinateType(String type);

    String getSdkVersion();

    void setUserToken(String token);

    DIDILocationUpdateOption getUpdateOption();

    boolean isRequesting();

    /** Told when the device's fixes move into or out of China. */
    interface OnCountryChangedListener {
        void onCountryChanged(boolean isInChina, boolean isRealTime);
    }
}
