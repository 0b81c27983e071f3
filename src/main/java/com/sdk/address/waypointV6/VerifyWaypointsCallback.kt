/*
 * Handles the waypoint verification result for WayPointActivityV6: on success it logs, tracks the
 * completed waypoint pairs with the activity's select parameters, then closes the activity.
 */
package com.sdk.address.waypointV6

import com.sdk.address.waypointV6.track.WayPointTrackV6
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.model.waypoint.VerifyAlert
import com.sdk.poibase.model.waypoint.VerifyResCallback
import java.util.ArrayList

/**
 * verify接口的回调
 */
class VerifyWaypointsCallback(private val waypointPairs: ArrayList<WayPointDataPair>,private val activity: WayPointActivityV6) : VerifyResCallback {

    /**
     * Failure alerts and loading messages get no handling here, so the activity stays open.
     */
    override fun onFailure(alert: VerifyAlert?, verifiedParam: PoiSelectParam<*, *>?) {
    }

    override fun onLoading(message: String?) {
    }

    override fun onSuccess() {
        PoiBaseBamaiLog.i("WayPointActivityV6","verifyListener?.verify onSuccess finish()")
        WayPointTrackV6.trackWayPointCompleteCk(waypointPairs,activity.poiSelectParam)
        activity.finish()
    }

}
