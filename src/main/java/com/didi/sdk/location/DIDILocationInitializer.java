/*
 * Static entry point for location setup: init registers TheOneLocationProvider at the head of the
 * manager's provider list and then initializes the manager, and each setter logs its argument
 * before forwarding it. setPhoneNum, setAppId and setAppVersionName go through
 * DIDILocationManager, which throws a RuntimeException if init has not run.
 */
package com.didi.sdk.location;

import android.content.Context;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class DIDILocationInitializer {

    private static Logger logger = LoggerFactory.getLogger("DIDILocationInitializer");

    private static Context appContext;

    /**
     * 先注册 TheOneLocationProvider 作为首选 provider，再初始化定位
    */
    public static void init(Context context) {
        logger.info("init");
        // Kept for setCoordinateType, which reaches the SDK manager with this context instead of
        // going through the wrapper.
        appContext = context.getApplicationContext();
        // Must come before init2, which instantiates the first class in the list; registering
        // afterwards would leave the default provider in place.
        DIDILocationManager.getInstance().addProviderFirst(TheOneLocationProvider.class);
        DIDILocationManager.getInstance().init2(context);
    }


    /**
     * 设置手机号
     *
     * @param phoneNum 手机号
     */
    public static void setPhoneNum(String phoneNum) {
        logger.info("setPhoneNum: %s", phoneNum);
        DIDILocationManager.getInstance().setPhoneNum(phoneNum);
    }

    /**
     * 设置AppId
     *
     * @param appId 应用appID
     */
    public static void setAppId(String appId) {
        logger.info("setAppId: %s", appId);
        DIDILocationManager.getInstance().setAppId(appId);
    }


    /**
     * 设置应用版本名称
     *
     * @param appVersionName 应用版本号
     */
    public static void setAppVersionName(String appVersionName) {
        logger.info("setAppVersionName: %s", appVersionName);
        DIDILocationManager.getInstance().setAppVersionName(appVersionName);
    }


    /**
     * 设置坐标系类型
     *
     * @param coordinateType 0 WGS84, 1 GCJ02 (DIDILocation.COORDINATE_TYPE_*)
     */
    public static void setCoordinateType(int coordinateType) {
        logger.info("setCoordinateType: %s", coordinateType);
        // The type goes to the SDK as text, so 1 is passed as "1".
        com.didichuxing.bigdata.dp.locsdk.DIDILocationManager.getInstance(appContext)
                .setCoordinateType(String.valueOf(coordinateType));
    }
}
