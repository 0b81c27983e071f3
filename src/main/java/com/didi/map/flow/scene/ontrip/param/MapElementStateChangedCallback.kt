/*
 * Notifies when a collision changes the visibility of a better start marker.
 */
package com.didi.map.flow.scene.ontrip.param

import com.didi.common.map.internal.IMapElement

/**
 * 地图元素状态变化回调
 */
interface MapElementStateChangedCallback {
    fun onBetterStartMarkerStateChangedDueToCollision(element: IMapElement, isVisible: Boolean)
}
