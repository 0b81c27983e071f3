/*
 * Callbacks for changes to the pick-up pin: city switches, drag start, loading while dragging,
 * failed POI fetches and a newly set pick-up POI.
 */
package com.lorretro.djcar.business.common.map.listener

import com.didi.common.map.model.LatLng
import com.didi.sdk.map.mappoiselect.model.DepartureAddress

/**
 * Every method has an empty default body, so implementers override only the events they handle.
 */
interface IKFDJDepartureChangeListener {
    /**
     * pin切换城市
     */
    fun onPinCityChanged(departureAddress: DepartureAddress?) {}

    /**
     * 开始拖动
     */
    fun onStartDragging() {}

    /**
     * 正在拖动上车点
     */
    fun onPinLoading(pinLocation: LatLng?) {}

    /**
     * pin没有数据，或者没有网络时候调用
     */
    fun onPinFetchPoiFailed(departureAddress: DepartureAddress?) {}

    /**
     * 设置Pin地上车点
     */
    fun onPinPoiChanged(address: DepartureAddress?) {}
}
