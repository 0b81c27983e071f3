/*
 * Supplies the map SDK type string and numeric client, origin, user, terminal and key ids.
 */
package com.didi.map.flow.scene.ontrip.param

/**
 * 地图业务相关信息获取接口
 */
interface IMapGetter {
    fun getSDKMapType(): String?
    fun getClientType(): Long
    fun getOriginId(): Long
    fun getUserType(): Long
    fun getTerminalId(): Long
    fun getAccessKeyId(): Int
}
