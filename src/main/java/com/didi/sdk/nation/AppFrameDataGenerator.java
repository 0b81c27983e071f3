/*
 * Supplies app, build, device and system values for the four data-generator interfaces by passing
 * each getter straight to a static lookup in SystemUtil, SUUIDHelper, SecurityUtil or WsgSecInfo.
 * The class itself holds no state. Most getters are final, so a subclass can only override
 * getAppChannel and getAppVersionName, and it must implement getPermissionNames.
 */
package com.didi.sdk.nation;

import com.didi.sdk.data.AppDataGenerator;
import com.didi.sdk.data.BuildDataGenerator;
import com.didi.sdk.data.DeviceDataGenerator;
import com.didi.sdk.data.SystemDataGenerator;
import com.didi.sdk.security.SecurityUtil;
import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * 注意：此类下仅提供和获取数据相关的方法
 */
public abstract class AppFrameDataGenerator implements AppDataGenerator, BuildDataGenerator, DeviceDataGenerator,
        SystemDataGenerator {

    /**
     * 渠道号
     */
    @Override
    public final String getAppId2() {
        return SystemUtil.getChannelId();
    }

    @Override
    public final int getAppVersionCode() {
        return SystemUtil.getVersionCode();
    }

    @Override
    public String getAppChannel() {
        return SystemUtil.getVersionName();
    }

    /**
     * IMEI
     */
    @Override
    public final String getDeviceId() {
        return SystemUtil.getIMEI();
    }

    @Override
    public final String getDeviceBrand() {
        return SystemUtil.getCPUSerialno();
    }

    @Override
    public final String getDeviceModel() {
        return SUUIDHelper.getSUUID();
    }

    @Override
    public final String getOsVersion() {
        return SecurityUtil.getOsVersion();
    }

    @Override
    public final String getScreenSize() {
        return SecurityUtil.getScreenSize();
    }

    @Override
    public final String getBuildTime() {
        return WsgSecInfo.getBuildTime();
    }

    @Override
    public final String getBuildNumber() {
        return WsgSecInfo.getBuildNumber();
    }

    @Override
    public final String getBuildType() {
        return WsgSecInfo.getBuildType();
    }

    /**
     * 网络制式，例如：4G
     */
    @Override
    public final String getSystemVersion() {
        return SystemUtil.getNetworkType();
    }

    @Override
    public String getAppVersionName() {
        return "";
    }

    /**
     * AbsNimbleDataGenerator implements this as a one-element array that holds the current locale.
     */
    public abstract String[] getPermissionNames();
}
