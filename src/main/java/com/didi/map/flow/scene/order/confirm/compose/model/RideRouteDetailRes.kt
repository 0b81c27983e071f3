package com.didi.map.flow.scene.order.confirm.compose.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The JSON key routeDetail maps to rideRouteDetails, which holds one entry per RideRouteDetail.
 */
@Keep
data class RideRouteDetailRes(
    @SerializedName("ret")
    val retCode: Int = 0,

    @SerializedName("msg")
    val msg: String? = null,

    @SerializedName("routeDetail")
    val rideRouteDetails: List<RideRouteDetail>? = null,
)
