/*
 * Host-supplied provider of location, city id and area, which GatherSDKDeviceUtil loads through
 * ServiceLoader to fill its location headers.
 */
package com.valrelin.gather.service;

import android.location.Location;

public interface IGatherSdkInitService {
    /**
     * 获取定位
     */
    Location getLocation();

    /**
     * 获取cityid
     */
    String getCityId();

    /**
     * 获取地区
     */
    String getArea();
}
