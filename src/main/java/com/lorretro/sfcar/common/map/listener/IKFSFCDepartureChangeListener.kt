package com.lorretro.sfcar.common.map.listener

import com.didi.common.map.model.LatLng
import com.didi.sdk.map.mappoiselect.model.DepartureAddress

/**
 *  监听滑动大头针地址变化
 */
interface IKFSFCDepartureChangeListener {

    /**
     * 拖动中心图钉作为起点
     */
    open fun onPinLoading(pinLocation: LatLng?) {}

    /**
     * 地图开始拖动
     */
    open fun onStartDragging() {}

    /**
     * 地图停止拖动，图钉的过滤搜索结果
     * 该方法不回适配重复定位和上一次定位的距离判断，请根据实际情况判断使用
     */
    open fun onPinPoiChanged(address: DepartureAddress?) {}

    /**
     * 地图停止拖动，图钉的所在城市
     * 该方法不回适配重复定位和上一次定位的距离判断，请根据实际情况判断使用
     */
    open fun onPinCityChanged(departureAddress: DepartureAddress?) {}

    /**
     * 地图停止拖动，但是搜索或出错
     * 该方法不回适配重复定位和上一次定位的距离判断，请根据实际情况判断使用
     */
    open fun onPinFetchPoiFailed(departureAddress: DepartureAddress?) {}

}
