/*
 * Runs the loading stage of a trip scene. proceed installs a MyLocation source with a
 * DDriveLocationMarker, and each location fix refits the camera through doBestView, at most once
 * per DidiSCTXConfig.refreshIntervalMs. The best view frames only the location marker. onPause and
 * onResume stop and restart the source, and complete stops and destroys it; all three skip their
 * work until proceed has created it.
 */
package com.didi.map.flow.scene.ddrive

import com.didi.common.map.model.Padding
import com.didi.map.flow.R
import com.didi.map.sdk.sharetrack.soso.inner.passenger.DidiSCTXConfig
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog
import com.didi.sdk.map.common.base.location.MyLocation
import com.didi.sdk.util.ToastHelper
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener
import com.didichuxing.bigdata.dp.locsdk.ErrInfo

/**
 * 行程内：用于准备状态
 */
open class DDriveOnTripLoadingStage(scene: DDriveOnTripScene) :
    IDDriveOnTripStage(scene) {

    override fun getStageCode(): Int {
        return -2
    }

    override fun collectBestViewTags(): List<String> {
        return listOf(
            "map_location_tag"
        )
    }

    override fun proceed(scene: DDriveOnTripScene) {
        SyncTripTraceLog.i(TAG, "proceed() called with: scene = $scene")

        addLocationAnchor()
    }

    override fun onResume() {
        SyncTripTraceLog.i(TAG, "onResume() called")

        driverLocation?.start()
    }

    override fun onPause() {
        SyncTripTraceLog.i(TAG, "onPause() called")

        driverLocation?.stop()
    }

    override fun complete(scene: DDriveOnTripScene) {
        super.complete(scene)
        SyncTripTraceLog.i(TAG, "complete() called with: scene = $scene")

        // Updates are stopped before the location source is released.
        driverLocation?.stop()
        driverLocation?.destroy()
    }

    private var driverLocation: MyLocation? = null

    private fun addLocationAnchor() {
        SyncTripTraceLog.i(TAG, "addLocationAnchor() called")
        val context = scene.mMapView.context
        val map = scene.mMapView.map

        // Nothing is created when the map view lacks a context or map, and driverLocation then
        // stays null.
        if (context == null || map == null) return

        val locationMarker = DDriveLocationMarker(context, map)
        val myLocation = MyLocation(context, map, object : DIDILocationListener {
            override fun onLocation(p0: DIDILocation?) {
                driverLocation?.onLocationChanged(p0)

                // 更新最佳视野
                val curTime = System.currentTimeMillis()
                // lastBestViewTime starts at 0, so the first fix normally refits. After that, with
                // an interval of 5000 ms, a fix 3000 ms after the last refit is skipped and one
                // 6000 ms after runs it.
                if ((curTime - lastBestViewTime) > DidiSCTXConfig.refreshIntervalMs) {
                    doBestView(scene.lastTimeBizPadding)
                    lastBestViewTime = curTime
                }
            }

            override fun onError(p0: Int, p1: ErrInfo?) {
                SyncTripTraceLog.i(TAG, "onLocationError() called with: p0 = $p0, p1 = $p1")
                driverLocation?.onLocationError(p0, p1)

                ToastHelper.showShortInfo(
                    context,
                    p1?.errMsg ?: context.resources.getString(R.string.poi_one_address_no_location_permission)
                )
            }

            override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {
            }
        })

        // Reflection replaces MyLocation's private mMyLocationMarker with the custom marker before
        // start. A missing field makes getDeclaredField throw NoSuchFieldException out of proceed.
        val field = MyLocation::class.java.getDeclaredField("mMyLocationMarker")
        field.isAccessible = true
        field.set(myLocation, locationMarker)

        // 启动定位
        myLocation.start()

        // Assigned after start, so any fix the listener receives before this line is not
        // forwarded.
        driverLocation = myLocation
    }

    private var lastBestViewTime = 0L

    companion object {
        @Deprecated("")
        const val TAG = "DDriveOnTripLoadingStage"
        internal val DEFAULT_PADDING = Padding(0, 550, 0, 130)
    }
}
