/*
 * Collects the mutable inputs for an end-trip scene: user and order identifiers, order times, four
 * trip points, a callback and a padding getter. Every field starts as null or zero, so consumers
 * must handle unset values.
 */
package com.didi.map.flow.scene.endtrip.voy

import com.didi.map.flow.scene.global.IPaddingGetter
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint

class VoyEndTripSceneParam {
    // 用户id
    var userId: String? = null

    // 用户token
    var token: String? = null

    var orderId: String? = null

    // 订单业务线
    var productId = 0

    // 地图业务场景
    var mapBizType = 0

    // 司机id
    var driverId: Long = 0

    /**
     * Starts at zero until assigned, as does orderEndTime below.
     */
    var orderStartTime: Long = 0

    var orderEndTime: Long = 0

    // 起点
    var orderStartPoint: SyncTripOdPoint? = null

    // 终点
    var orderEndPoint: SyncTripOdPoint? = null

    //上车点
    var pickUpPoint: SyncTripOdPoint? = null

    //下车点
    var dropOffPoint: SyncTripOdPoint? = null

    /**
     * Both hooks are nullable and unset by default.
     */
    var voyEndTripCallback: VoyEndTripCallback? = null
    var paddingGetter: IPaddingGetter? = null

    /**
     * Prints every field, the token among them; the callback and padding getter appear through
     * their own toString.
     */
    override fun toString(): String {
        return "VoyEndTripSceneParam(" +
                "userId=$userId, token=$token, orderId=$orderId, productId=$productId, " +
                "mapBizType=$mapBizType, driverId=$driverId, orderStartTime=$orderStartTime, " +
                "orderEndTime=$orderEndTime, orderStartPoint=$orderStartPoint, " +
                "orderEndPoint=$orderEndPoint, pickUpPoint=$pickUpPoint, " +
                "dropOffPoint=$dropOffPoint, voyEndTripCallback=$voyEndTripCallback, " +
                "paddingGetter=$paddingGetter)"
    }
}
