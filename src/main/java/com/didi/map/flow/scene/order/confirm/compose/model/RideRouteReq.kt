/*
 * Holds a ride route request with a default for every field. Only reqTime is read-only and is set
 * to the creation time in milliseconds. @Keep stops shrinking from removing or renaming the
 * members.
 */
package com.didi.map.flow.scene.order.confirm.compose.model

import androidx.annotation.Keep

@Keep
data class RideRouteReq(
    var token: String = "",
    var userId: String = "",
    var bizType: Int = 85004,
    var srcPoint: DoublePoint? = null,
    var dstPoint: DoublePoint? = null,
    var srcCityId: Int = 0,
    var dstCityId: Int = 0,
    var vehicleType: Int = 1,
    var caller: String = "sdk",
    var reqType: Int = 1,
    val reqTime: Long = System.currentTimeMillis(),
    var traceId: String = "",
    var didiVersion: String = "",
    var routeId: String = ""
) {
    /**
     * Lists every constructor field, like the generated data class toString, but wraps the string
     * fields in quotes.
     */
    override fun toString(): String {
        return "RideRouteReq(token='$token', userId='$userId', bizType=$bizType, srcPoint=$srcPoint, " +
            "dstPoint=$dstPoint, srcCityId=$srcCityId, dstCityId=$dstCityId, vehicleType=$vehicleType, " +
            "caller='$caller', reqType=$reqType, reqTime=$reqTime, traceId='$traceId', " +
            "didiVersion='$didiVersion', routeId='$routeId')"
    }
}
