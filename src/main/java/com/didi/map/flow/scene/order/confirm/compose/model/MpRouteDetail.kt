/*
 * Gson model for one route: its points, ETA in seconds, distance in meters, traffic light count
 * and label.
 */
package com.didi.map.flow.scene.order.confirm.compose.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MpRouteDetail(
    @SerializedName("routeId")
    val routeId: String? = "",

    @SerializedName("geos")
    val geoList: List<com.didi.map.sdk.proto.passenger.DoublePoint>?,

    @SerializedName("etaSec")
    val etaSecond: Int = 0,

    @SerializedName("edaMeter")
    val edaMeter: Int = 0,

    @SerializedName("trafficLightCount")
    val trafficLightCount: Int = 0,

    @SerializedName("routeTraitName")
    var labelName: String? = "",

)
