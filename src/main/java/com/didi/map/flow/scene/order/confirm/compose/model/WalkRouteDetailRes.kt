/*
 * Walking route result plus a helper that turns its points into map LatLng values.
 */
package com.didi.map.flow.scene.order.confirm.compose.model

import androidx.annotation.Keep
import com.didi.common.map.model.LatLng

@Keep
data class WalkRouteDetailRes(
    val ret: Int = 0,
    val msg: String = "",
    val geos: List<WalkLatLng>?,
    val dist: Int = 0,
    val duration: Int = 0,
    val routeId: Long = 0L,
    val lightNum: Int = 0
) {
    /**
     * Prints only the point count, which shows null when geos is null.
     */
    override fun toString(): String {
        return "WalkRouteDetailRes(ret=$ret, msg='$msg', geos.size=${geos?.size}, dist=$dist, " +
            "duration=$duration, routeId=$routeId, lightNum=$lightNum)"
    }
}

/**
 * Builds each LatLng with latitude first. A null or empty input gives an empty list, never null.
 */
fun getLatLng(data: List<WalkLatLng>?): List<LatLng>? {
    val list: MutableList<LatLng> = arrayListOf()
    data?.forEach { model ->
        list.add(LatLng(model.lat, model.lng))
    }
    return list
}
