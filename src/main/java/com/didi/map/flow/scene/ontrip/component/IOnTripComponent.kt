/*
 * Lifecycle contract the on-trip components implement: enter, leave, resume, pause.
 */
package com.didi.map.flow.scene.ontrip.component

/**
 * 行程进行中组件接口类
 */
interface IOnTripComponent {
    fun enter()
    fun leave()
    fun onResume()
    fun onPause()
}
