/*
 * Supplies the map SDK type and numeric identity values; only the SDK type may be null.
 */
package com.didi.map.flow.scene.sfcar.param

interface IMapGetter {
    fun getSDKMapType(): String?

    val originId: Long
    val clientType: Long
    val userType: Long
    val terminalId: Long
    val accessKeyId: Int
}
