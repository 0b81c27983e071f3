package com.didi.map.flow.scene.minibus

import com.didi.common.map.model.Marker

/**
 * Distance and ETA are nullable here, so callers must handle null.
 */
interface IOnTripMiniBusComponent {
    /**
     * 获取车辆信息
     */
    fun getCarMarker(): Marker?

    fun getLeftDistance(): Int?

    fun getLeftEta(): Int?
}
