/*
 * Holds the map view, padding and start/end marker set passed to wait-response map components;
 * each setter stores its argument, null included, and returns the same instance so calls can be
 * chained.
 */
package com.didi.map.flow.scene.waitRsp.view

import com.didi.common.map.MapView
import com.didi.common.map.model.Padding
import com.didi.map.flow.component.address.StartEndAllMarkers

/**
 * description: 组件相关参数类
 */
class ComponentParam {
    var mMapView: MapView? = null
    var mPadding: Padding? = null
    var mStartEndAllMarkers: StartEndAllMarkers? = null

    fun mapView(mapView: MapView?): ComponentParam {
        mMapView = mapView
        return this
    }

    fun padding(padding: Padding?): ComponentParam {
        mPadding = padding
        return this
    }

    fun startEndAllMarkers(startEndAllMarkers: StartEndAllMarkers?): ComponentParam {
        mStartEndAllMarkers = startEndAllMarkers
        return this
    }

    /**
     * Does no checking or copying; it returns this same object, so a later setter call still
     * changes it.
     */
    fun build(): ComponentParam {
        return this
    }

}
