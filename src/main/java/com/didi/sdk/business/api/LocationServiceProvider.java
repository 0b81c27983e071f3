/*
 * Declares the location queries and the types they return. Location and LatLng each declare
 * latitude and longitude but neither extends the other, so one cannot be passed where the other is
 * expected; RichLatLng extends LatLng with address and city name.
 */
package com.didi.sdk.business.api;

import androidx.annotation.Nullable;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * 定位服务
 */
@ServiceProviderInterface
public interface LocationServiceProvider {

    /**
     * 获取定位信息
     */
    @Nullable
    Location getLocation();

    /**
     * 获取定位坐标
     */
    @Nullable
    LatLng getLatLng();

    /**
     * 坐标系类型
     */
    @CoordinateType
    int getCoordinateType();


    interface RichLatLng extends LatLng {

        String getAddress();

        String getCityName();

    }


    interface LatLng {

        double getLatitude();

        double getLongitude();
    }


    interface Location {

        double getLatitude();

        double getLongitude();

    }


    /**
     * 定位频率
     */
    @interface Frequency {
    }


    /**
     * 坐标系类型
     */
    @interface CoordinateType {
    }


    interface LocateErrorInfo {

    }


    interface LocationListener {


    }
}
