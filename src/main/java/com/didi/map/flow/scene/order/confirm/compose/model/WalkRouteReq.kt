/*
 * Mutable request model for a walking route between two points, carrying float coordinates, POI
 * ids, business type, user, caller, token and route id; every property has a default, so an
 * instance can be made empty and filled later.
 */
package com.didi.map.flow.scene.order.confirm.compose.model

import androidx.annotation.Keep

@Keep
data class WalkRouteReq(
    var startLng: Float = 0F,
    var startPoiId: String = "",
    var startLat: Float = 0F,
    var endPoiId: String = "",
    var endLng: Float = 0F,
    var endLat: Float = 0F,
    var bizType: Int = 0,
    var userId: Long = 0,
    var caller: String = WALK_BUBBLE,
    var token: String = "",
    var routeId: Long = 0,
) {
    override fun toString(): String {
        return "WalkRouteReq(startLng=$startLng, startPoiId='$startPoiId', startLat=$startLat, endPoiId='$endPoiId', " +
            "endLng=$endLng, endLat=$endLat, bizType=$bizType, userId=$userId, caller='$caller', token='$token', " +
            "routeId=$routeId)"
    }

    companion object {
        private const val WALK_BUBBLE = "walk_bubble"
    }
}
