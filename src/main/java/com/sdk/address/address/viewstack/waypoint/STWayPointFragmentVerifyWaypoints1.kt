/*
 * Receives the outcome of way-point verification for STWayPointFragment. On success it logs,
 * tracks the verified list with the fragment's param, and then closes the fragment.
 */
package com.sdk.address.address.viewstack.waypoint

import com.sdk.address.waypointV6.track.WayPointTrackV6
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.model.waypoint.VerifyAlert
import com.sdk.poibase.model.waypoint.VerifyResCallback

import java.util.ArrayList

class STWayPointFragmentVerifyWaypoints1(
    private val list: ArrayList<WayPointDataPair>,
    private val fragment: STWayPointFragment,
) : VerifyResCallback {

    override fun onSuccess() {
        PoiBaseBamaiLog.i("STWayPointFragment", "verifyWaypoints() onSuccess() finishSelf")
        // Tracking runs before finishSelf, while the fragment's param is still available.
        WayPointTrackV6.trackWayPointCompleteCk(list, fragment.poiSelectParam)
        STWayPointFragment.finishSelf(fragment)
    }

    /**
     * The alert and verified param are discarded, so this callback leaves the fragment open.
     */
    override fun onFailure(alert: VerifyAlert?, verifiedParam: PoiSelectParam<*, *>?) {
    }

    override fun onLoading(message: String?) {
    }

}
