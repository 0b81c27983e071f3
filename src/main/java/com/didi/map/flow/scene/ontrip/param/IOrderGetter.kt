/*
 * Supplies order, driver and travel ids; third-party id has a default.
 */
package com.didi.map.flow.scene.ontrip.param

interface IOrderGetter {
    fun getOrderId(): String?
    fun getThirdOrderId(): String {
        return ""
    }
    fun getDriverId(): Long
    fun getTravelId(): String?
}
