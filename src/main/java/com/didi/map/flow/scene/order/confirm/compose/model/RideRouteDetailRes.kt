/*
 * Top-level route response holding a return code, a message and the route groups for each vehicle
 * type.
 */
package com.didi.map.flow.scene.order.confirm.compose.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.didi.common.map.model.LatLng

@Keep
data class RideRouteDetailRes(
    @SerializedName("ret")
    val retCode: Int = 0,

    @SerializedName("msg")
    val msg: String? = null,

    @SerializedName("routeDetail")
    val rideRouteDetails: List<RideRouteDetail>? = null,
)

/**
 * Always returns a list: null input gives an empty one. Float coordinates are widened to Double.
 */
fun getRideLatLng(data: List<com.didi.map.sdk.proto.passenger.DoublePoint>?): List<LatLng>? {
    val list: MutableList<LatLng> = arrayListOf()
    data?.forEach { doublePoint ->
        list.add(LatLng(doublePoint.lat.toDouble(), doublePoint.lng.toDouble()))
    }
    return list
}
