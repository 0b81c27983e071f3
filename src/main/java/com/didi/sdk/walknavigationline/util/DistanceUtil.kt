/*
 * Computes the great-circle distance in metres between two points with the haversine formula on a
 * sphere of radius 6371 km. There is one overload for DoubleGeo and one for LatLng, and both
 * follow the same steps.
 */
package com.didi.sdk.walknavigationline.util

import com.didi.common.map.model.LatLng
import com.didi.map.sdk.proto.passenger.DoubleGeo

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object DistanceUtil {
    private fun toRadians(degrees: Double): Double {
        return degrees * Math.PI / 180
    }

    fun distanceBetween(point1: DoubleGeo?, point2: DoubleGeo?): Double {
        if (point1 != null && point2 != null) {
            val earthRadius = 6371.0
            val dLat = toRadians(point2.lat - point1.lat.toFloat())
            val dLng = toRadians(point2.lng - point1.lng.toFloat())
            val lat1: Double = toRadians(point1.lat.toFloat().toDouble())
            val lat2: Double = toRadians(point2.lat.toFloat().toDouble())
            val a = (sin(dLat / 2) * sin(dLat / 2)
                    + (sin(dLng / 2) * sin(dLng / 2)
                    * cos(lat1) * cos(lat2)))
            // c is the central angle in radians. Multiplying it by 6371 gives kilometres, and the
            // extra factor of 1000 gives metres.
            val c = 2 * atan2(sqrt(a), sqrt(1 - a))
            return earthRadius * c * 1000 //单位米
        }
        // If either point is null the result is 0.0, which is the same result as two identical
        // points, so callers cannot tell the two cases apart.
        return 0.0
    }

    /**
     * 经纬度转距离
     */
    fun distanceBetween(point1: LatLng?, point2: LatLng?): Double {
        if (point1 != null && point2 != null) {
            val earthRadius = 6371.0
            val dLat = toRadians(point2.latitude - point1.latitude)
            val dLng = toRadians(point2.longitude - point1.longitude)
            val lat1 = toRadians(point1.latitude)
            val lat2 = toRadians(point2.latitude)
            // For example, with points 0.001 degrees of latitude apart on the equator, dLat ≈
            // 1.745e-5 rad and a ≈ 7.6e-11. Then c ≈ 1.745e-5, and the distance is about 6371 ×
            // 1.745e-5 × 1000 ≈ 111 m.
            val a = (sin(dLat / 2) * sin(dLat / 2) + sin(dLng / 2) * sin(dLng / 2) * cos(lat1) * cos(lat2))
            val c = 2 * atan2(sqrt(a), sqrt(1 - a))
            return earthRadius * c * 1000 //单位米
        }
        return 0.0
    }
}
