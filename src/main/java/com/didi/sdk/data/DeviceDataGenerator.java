package com.didi.sdk.data;

public interface DeviceDataGenerator {
    /**
     * 设备id
     */
    String getDeviceId();

    /**
     * 硬件型号
     */
    String getDeviceModel();

    /**
     * 硬件品牌
     */
    String getDeviceBrand();

    /**
     * 操作系统版本
     */
    String getOsVersion();

    /**
     * 屏幕尺寸
     */
    String getScreenSize();
}
