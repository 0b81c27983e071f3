/*
 * Stands in as a component when nothing should be drawn: every lifecycle call and doBestView only
 * writes a log line and changes no map state.
 */
package com.didi.map.flow.scene.ontrip.component

import com.didi.common.map.model.Padding
import com.sdk.poibase.PoiBaseLog

/**
 * 行程进行中空组件，用于留作flag在暂无组件需要显示支持无任何component
 */
class OnTripEmptyComponent : IOnTripComponent {
    companion object {
        const val TAG = "OnTripEmptyComponent"
    }

    override fun enter() {
        PoiBaseLog.i(TAG, "enter()...")
    }

    override fun leave() {
        PoiBaseLog.i(TAG, "leave()...")
    }

    override fun onResume() {
        PoiBaseLog.i(TAG, "onResume()...")
    }

    override fun onPause() {
        PoiBaseLog.i(TAG, "onPause()...")
    }

    /**
     * The padding is only logged; the camera is not moved.
     */
    fun doBestView(padding: Padding) {
        PoiBaseLog.i(TAG, "doBestView padding: $padding")
    }
}
