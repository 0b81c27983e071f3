/*
 * Supplies the app, build, city, device, map, system and location data the message center asks
 * for, by implementing those generator interfaces in one abstract base. Every method shown is
 * final, so a subclass cannot change these values and supplies only the interface members left
 * open. Most values come from SystemUtil, which MessageCenter.init sets up, so they are meaningful
 * only after that call; the rest are fixed strings, four of them empty.
 */
package com.didi.sdk.messagecenter;

import android.content.Context;

import com.didi.sdk.data.AppDataGenerator;
import com.didi.sdk.data.BuildDataGenerator;
import com.didi.sdk.data.CityDataGenerator;
import com.didi.sdk.data.DeviceDataGenerator;
import com.didi.sdk.data.MapDataGenerator;
import com.didi.sdk.data.SystemDataGenerator;
import com.didi.sdk.data.UserDataGenerator;
import com.didi.sdk.data.UserLocationDataGenerator;
import com.didi.sdk.push.OutPushDataGenerator;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * 信息中心相关基础数据类收集
 */
public abstract class AbsMessageCenterDataGenerator implements AppDataGenerator, BuildDataGenerator,
        CityDataGenerator, DeviceDataGenerator, MapDataGenerator, SystemDataGenerator, UserDataGenerator,
        UserLocationDataGenerator, OutPushDataGenerator {

    @Override
    public final String getAppVersionName() {
        return "zh-CN";
    }

    @Override
    public final int getAppVersionCode() {
        return SystemUtil.getVersionCode();
    }

    @Override
    public final String getAppChannel() {
        return SystemUtil.getVersionName();
    }

    @Override
    public final String getAppId2() {
        return SystemUtil.getChannelId();
    }

    @Override
    public final String getCityId() {
        // An empty string rather than null is returned here and for the other unset fields, so
        // callers always get a non-null value.
        return "";
    }

    @Override
    public final String getDeviceModel() {
        return "";
    }

    @Override
    public final String getOsVersion() {
        return "";
    }

    @Override
    public final String getDeviceId() {
        return SystemUtil.getIMEI();
    }

    @Override
    public final String getDeviceBrand() {
        return SystemUtil.getCPUSerialno();
    }

    @Override
    public final String getSystemVersion() {
        return SystemUtil.getNetworkType();
    }

    @Override
    public final String getBuildTime() {
        // Uses the application context kept by MessageCenter.init, which is null until init has
        // run.
        return WsgSecInfo.h(MessageCenter.getAppContext());
    }

    @Override
    public final String getBuildNumber() {
        return SystemUtil.getBrand();
    }

    @Override
    public final String getBuildType() {
        return SystemUtil.getModel(); 
    }

    @Override
    public final String getScreenSize() {
        return "";
    }

    /**
     * The context argument is ignored, so every caller gets the same fixed key.
     */
    @Override
    public final String getMapKey(Context context) {
        return "soso";
    }
}
