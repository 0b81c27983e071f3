package com.didi.map.synctrip.sdk.routedata.callback;

import com.didi.common.map.model.LatLng;

/**
 *  接口callback获取类
 */
public interface ISyncTripCarInfoCallback {

    /**
     * 当 路线上 车出现的时候 和 发生位置的时候的调用
     */
    default void onCarLocationChange(LatLng position){

    }
}
