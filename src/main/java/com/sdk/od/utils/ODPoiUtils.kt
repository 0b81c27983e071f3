/*
 * Converts RpcPoi lists into WayPointDataPair lists for route recomputation, tagging each waypoint
 * 5 and an appended end point 2, all with false.
 */
package com.sdk.od.utils

import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.model.RpcPoi

object ODPoiUtils {

    /**
     * 将多个途经点转换成RpcPoi的复算格式
     */
    fun convertRpcPoiListToWayPointDataPairList(wayPoints: ArrayList<RpcPoi>?): ArrayList<WayPointDataPair>? {
        // Null or empty input returns null rather than an empty list.
        if (wayPoints != null && wayPoints.isNotEmpty()) {
            val wayPoint = ArrayList<WayPointDataPair>()
            for (lang in wayPoints) {
                wayPoint.add(WayPointDataPair(5, false, lang))
            }
            return wayPoint
        }
        return null
    }

    /**
     * 将多个RpcPoi(endPoi添加到途经点尾部)转换成复算格式
     */
    fun convertRpcPoiListToWayPointDataPairList(
        wayPoints: ArrayList<RpcPoi>?,
        endPoi: RpcPoi?
    ): ArrayList<WayPointDataPair>? {
        // && binds tighter than ||, so a list is built when waypoints are non-empty or an end
        // point exists; e.g. empty waypoints plus an end point yield a single entry tagged 2.
        if (wayPoints != null && wayPoints.isNotEmpty() || endPoi != null) {
            val wayPoint = ArrayList<WayPointDataPair>()
            if (wayPoints != null) {
                for (lang in wayPoints) {
                    wayPoint.add(WayPointDataPair(5, false, lang))
                }
            }
            // The end point always goes last, after every waypoint.
            if (endPoi != null) {
                wayPoint.add(WayPointDataPair(2, false, endPoi))
            }

            return wayPoint
        }
        return null
    }
}
