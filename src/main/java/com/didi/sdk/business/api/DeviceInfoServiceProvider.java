package com.didi.sdk.business.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

import java.util.Locale;

/**
 * 提供设备上的各种信息的查询和判断
 */
@ServiceProviderInterface
public interface DeviceInfoServiceProvider {

    /**
     * 获取设备全局 id
     */
    @NonNull
    String getDeviceId();

    /**
     * 获取设备型号
     */
    @Nullable
    String getDeviceModel();

    /**
     * 系统版本
     */
    @Nullable
    String getOsVersion();

    /**
     * 设备品牌
     */
    @NonNull
    String getDeviceBrand();

    /**
     * 厂商名称
     */
    @NonNull
    String getManufacturer();

    /**
     * 国家代码
     */
    @Nullable
    String getCountryCode();

    /**
     * 当前区域
     */
    @Nullable
    Locale getLocale();

}
