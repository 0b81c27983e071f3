/*
 * Handles the leg toward the destination. proceed draws the end marker from startEndPoiGetter and
 * fits the camera with the base DEFAULT_PADDING, and complete removes the end marker groups. The
 * best view frames the end marker, its name label and the driver marker. This stage creates no
 * location source or timers, so onPause and onResume only log after the base handling.
 */
package com.didi.map.flow.scene.ddrive

import android.text.TextUtils
import com.didi.common.map.model.LatLng
import com.didi.map.flow.R
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog
import com.sdk.poibase.model.RpcPoiBaseInfo

/**
 * 行程中，前往终点的阶段
 */
internal class DDriveOnTripEnRouteDestinationStage(scene: DDriveOnTripScene) :
    IDDriveOnTripStage(scene) {

    override fun getStageCode(): Int {
        return 4
    }

    override fun proceed(order: DDriveOnTripScene) {
        SyncTripTraceLog.i(TAG, "proceed() called with: order = $order")

        // With no end point the marker step is skipped, but the camera is still fitted.
        scene.mParam.startEndPoiGetter.invoke()?.end?.let {
            updateEndPoint(it)
        }

        doBestView(IDDriveOnTripStage.DEFAULT_PADDING)
    }

    override fun onPause() {
        super.onPause()
        SyncTripTraceLog.i(TAG, "onPause() called")
    }

    override fun onResume() {
        super.onResume()
        SyncTripTraceLog.i(TAG, "onResume() called")
    }

    override fun complete(scene: DDriveOnTripScene) {
        super.complete(scene)
        SyncTripTraceLog.i(TAG, "complete() called with: scene = $scene")
        scene.mMapView.map?.apply {
            removeElementGroupByTag("tag_marker_end_view")
            removeElementGroupByTag("tag_marker_end_name_list")
        }
    }

    /**
     * Not private, so the end marker can be redrawn from outside the stage. An empty or null
     * display name leaves it unchanged; otherwise the groups under the end tags are removed before
     * the new marker is added.
     */
    fun updateEndPoint(endRpcPoiBaseInfo: RpcPoiBaseInfo) {
        SyncTripTraceLog.i(TAG, "updateEndPoint() called with: endRpcPoiBaseInfo = $endRpcPoiBaseInfo")
        val endDisplayName = endRpcPoiBaseInfo.displayname
        val endLatLng = LatLng(endRpcPoiBaseInfo.lat, endRpcPoiBaseInfo.lng)

        scene.mMapView.map?.run {
            if (!TextUtils.isEmpty(endDisplayName)) {
                removeStartEndMarker("tag_marker_end_view", "tag_marker_end_name_list")
                addStartEndMarker(
                    endDisplayName!!,
                    endLatLng,
                    R.drawable.ddrive_map_end_icon_tall,
                    "tag_marker_end_view",
                    "tag_marker_end_name_list"
                )
            }
        }
    }

    override fun collectBestViewTags(): List<String> {
        return listOf(
            "tag_marker_end_view",
            "tag_marker_end_name_list",
            "tag_marker_driver_view"
        )
    }

    companion object {
        @Deprecated("")
        private const val TAG = "DDriveOnTripEnRouteDest"
    }
}
