package com.didi.sdk.location;

/**
 * Package-private contract shared by DIDILocationManager and its providers. The manager forwards
 * each call to the active provider.
 */
interface DIDILocationApi {

    /**
     * 获取最后一次的定位
     *
     * @return 返回定位
     */
    DIDILocation getLocation();

    /**
     * 设置手机号
     *
     * @param phoneNum 手机号
     */
    void setPhoneNum(String phoneNum);

    /**
     * 设置AppId
     *
     * @param appId 应用id
     */
    void setAppId(String appId);

    /**
     * 设置版本名称
     *
     * @param appVersionName 版本号
     */
    void setAppVersionName(String appVersionName);

    /**
     * 请求获取定位，注册监听回调
     *
     * @param callback 获取定位的回调
     */
    int requestLocationUpdates(DIDILocationListener callback, String info);

}
