/*
 * Groups the route details returned for one vehicle type. vehicleType defaults to 1, and the list
 * may be null.
 */
package com.didi.map.flow.scene.order.confirm.compose.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RideRouteDetail(
    @SerializedName("vehicleType")
    val vehicleType: Int = 1,

    @SerializedName("routeDetail")
    val routeDetailList: List<MpRouteDetail>? = null,
)
