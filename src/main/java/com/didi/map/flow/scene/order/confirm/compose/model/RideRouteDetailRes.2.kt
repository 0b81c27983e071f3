package com.didi.map.flow.scene.order.confirm.compose.model

import com.didi.common.map.model.LatLng

/**
 * A null input yields an empty list; this never returns null.
 */
fun getRideLatLng(data: List<com.didi.map.sdk.proto.passenger.DoublePoint>?): List<LatLng>? {
    val list: MutableList<LatLng> = arrayListOf()
    data?.forEach { doublePoint ->
        list.add(LatLng(doublePoint.lat.toDouble(), doublePoint.lng.toDouble()))
    }
    return list
}
