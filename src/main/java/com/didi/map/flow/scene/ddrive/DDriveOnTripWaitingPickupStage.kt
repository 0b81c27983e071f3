/*
 * Manages the map while a passenger waits for pickup. proceed adds a user-location marker and,
 * when the order has a start point, starts a walking-route timer and redraws the pickup marker. A
 * nested location listener passes each fix to the MyLocation instance and runs best view at most
 * once per configured interval. A nested drawer draws a dotted line between the pickup point and
 * the current position. onPause stops location and route updates, onResume restarts them, and
 * complete stops everything and removes the start and end marker groups.
 */
package com.didi.map.flow.scene.ddrive

import android.content.Context
import android.text.TextUtils
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Line
import com.didi.common.map.model.LineOptions
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.map.flow.R
import com.didi.map.flow.utils.ZIndexUtil
import com.didi.map.sdk.sharetrack.soso.inner.passenger.DidiSCTXConfig
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog
import com.didi.map.synctrip.sdk.walknavigation.MapWalkRouteHelper
import com.didi.sdk.map.common.base.location.MyLocation
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.walknavigationline.util.DistanceUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.sdk.poibase.model.RpcPoiBaseInfo

internal class DDriveOnTripWaitingPickupStage(scene: DDriveOnTripScene) :
    IDDriveOnTripStage(scene) {

    companion object {
        private const val TAG = "DDriveOnTripWaitingState"

        private const val TAG_MARKER_DRIVER = "tag_marker_driver_view"

        val DEFAULT_PADDING = Padding(0, 550, 0, 130)
    }

    /**
     * Time in milliseconds of the last best-view run. Starting at 0 means the first location fix
     * after entry normally triggers one.
     */
    private var lastBestViewTime: Long = 0

    /**
     * Set only by addLocationAnchor when both context and map exist; otherwise it stays null and
     * the lifecycle calls on it do nothing.
     */
    private var location: MyLocation? = null
    private var walkRouteHelper: MapWalkRouteHelper? = null

    /**
     * 进入等待接驾阶段
     */
    override fun proceed(scene: DDriveOnTripScene) {
        SyncTripTraceLog.i(TAG, "proceed() called with: scene = $scene")
        addLocationAnchor()
        // With no start point, neither the walk route nor the start marker is created, and
        // walkRouteHelper stays null.
        scene.mParam.startEndPoiGetter.invoke()?.start?.also {
            addWalkRoute(it)
            updateStartPoint(it)
        }
    }

    /**
     * 退出等待接驾阶段
     */
    override fun complete(scene: DDriveOnTripScene) {
        super.complete(scene)
        SyncTripTraceLog.i(TAG, "complete() called with: scene = $scene")
        // stop comes before destroy, so no further fixes arrive while the location is torn down.
        location?.stop()
        location?.destroy()
        walkRouteHelper?.stop()
        scene.mMapView.map?.also {
            it.removeElementGroupByTag("tag_marker_start_view")
            it.removeElementGroupByTag("tag_marker_start_name_list")
            it.removeElementGroupByTag("tag_marker_end_view")
            it.removeElementGroupByTag("tag_marker_end_name_list")
        }
    }

    override fun onPause() {
        SyncTripTraceLog.i(TAG, "onPause() called")
        location?.stop()
        walkRouteHelper?.stop()
    }

    override fun onResume() {
        SyncTripTraceLog.i(TAG, "onResume() called")
        location?.start()
        // Restarts the route timer from the pickup point; does nothing if addWalkRoute never ran.
        scene.mParam.startEndPoiGetter.invoke()?.start?.also {
            walkRouteHelper?.startRouteUpdateTimer(LatLng(it.lat, it.lng))
        }
    }

    override fun collectBestViewTags(): List<String> {
        // 定位点距上车点3KM以内（或无法计算距离）时，定位点参与最佳视野
        val tags = mutableListOf(
            "tag_marker_start_view",
            "tag_marker_start_name_list",
            TAG_MARKER_DRIVER
        )
        scene.mMapView.map?.also {
            // Only the first element of the location group counts, and only if it is a Marker;
            // otherwise the distance is treated as unknown.
            val locationAnchor = it.getElementGroup("map_location_tag")
                ?.first()
                .let { marker -> marker as? Marker }
            val startEndLatLon =
                scene.mParam.startEndPoiGetter.invoke()?.start?.let { start ->
                    LatLng(start.lat, start.lng)
                }
            // Elvis binds tighter than the comparison, so an unknown distance becomes -1.0 and
            // passes. For example, 2500 m adds the location tag, but 3200 m does not.
            if (locationAnchor?.position?.let { position ->
                    startEndLatLon?.let { latLng ->
                        DistanceUtil.distanceBetween(LatLng(position.latitude, position.longitude), latLng)
                    }
                } ?: -1.0 < 3000.0) {
                tags.add("map_location_tag")
            }
        }
        return tags
    }

    /**
     * 添加用户位置点
     */
    private fun addLocationAnchor() {
        SyncTripTraceLog.i(TAG, "addLocationAnchor() called")
        val context = scene.mMapView.context
        val map = scene.mMapView.map
        if (context != null && map != null) {
            val markerImpl = DDriveLocationMarker(context, map)
            MyLocation(
                context,
                map,
                LocationAnchorListener(this, context)
            ).apply {
                // Reflection swaps MyLocation's private marker for the custom one before start(),
                // so the first fix draws with it. If the field name changes, getDeclaredField
                // throws NoSuchFieldException.
                val field = MyLocation::class.java.getDeclaredField("mMyLocationMarker")
                field.isAccessible = true
                field[this] = markerImpl
                start()
                location = this
            }
        }
    }

    /**
     * 规划并添加步行导航路段
     */
    private fun addWalkRoute(start: RpcPoiBaseInfo) {
        val orderStart = LatLng(start.lat, start.lng)
        SyncTripTraceLog.i(TAG, "addWalkRoute() called with: orderStart = $orderStart")
        // 规划起点到实时位置之间的步行导航路段
        walkRouteHelper = MapWalkRouteHelper(
            scene.mMapView.context,
            WalkRouteDrawer(this)
        ).also {
            SyncTripTraceLog.i(TAG, "addWalkRoute() A called")
            // The timer is seeded with the pickup point, and the helper calls WalkRouteDrawer to
            // paint each route.
            it.startRouteUpdateTimer(orderStart)
        }
    }

    /**
     * 更新上车点标记
     */
    private fun updateStartPoint(startPoiBaseInfo: RpcPoiBaseInfo) {
        SyncTripTraceLog.i(TAG, "updateStartPoint() called with: startPoiBaseInfo = $startPoiBaseInfo")
        val (map, name, latLng) = Triple(
            scene.mMapView.map,
            startPoiBaseInfo.displayname,
            LatLng(startPoiBaseInfo.lat, startPoiBaseInfo.lng)
        )
        // A missing map or empty display name leaves the old marker alone. Otherwise, the old
        // start groups are removed first so the new marker is not added twice.
        if (map != null && !TextUtils.isEmpty(name)) {
            removeStartEndMarker("tag_marker_start_view", "tag_marker_start_name_list")
            addStartEndMarker(
                name!!,
                latLng,
                R.drawable.ddrive_map_start_icon_tall,
                "tag_marker_start_view",
                "tag_marker_start_name_list"
            )
        }
    }

    private class LocationAnchorListener(
        private val waitingState: DDriveOnTripWaitingPickupStage,
        private val context: Context
    ) : DIDILocationListener {
        override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {

        }

        override fun onLocation(location: DIDILocation?) {
            // The fix is forwarded before best view, so the view is computed from the updated
            // marker.
            waitingState.location?.onLocationChanged(location)
            // 距上次bestView间隔大于一定时间时执行bestView
            val curTime = System.currentTimeMillis()
            // Example with a 5000 ms interval: last run at 10000, fix at 14000 gives 4000, so it
            // is skipped; a fix at 16000 gives 6000, so best view runs and 16000 is stored.
            if (curTime - waitingState.lastBestViewTime > DidiSCTXConfig.refreshIntervalMs) {
                waitingState.doBestView(waitingState.scene.lastTimeBizPadding)
                waitingState.lastBestViewTime = curTime
            }
        }

        override fun onError(p0: Int, p1: ErrInfo?) {
            SyncTripTraceLog.i(TAG, "onLocationError() called with: p0 = $p0, p1 = $p1")
            waitingState.location?.onLocationError(p0, p1)
            // Shows the SDK error text, or a no-location-permission string when the error info has
            // no message.
            ToastHelper.showShortInfo(
                context,
                p1?.errMsg ?: context.resources.getString(R.string.poi_one_address_no_location_permission)
            )
        }
    }

    private class WalkRouteDrawer(private val waitingState: DDriveOnTripWaitingPickupStage) :
        MapWalkRouteHelper.IDrawWalkRoute {
        /**
         * Holds the most recently added line, which is the only one clearRoute removes.
         */
        var curLine: Line? = null

        override fun drawRoute(p0: LatLng?, p1: LatLng?) {
            // 有上车点时以上车点作为路线起点，两点距离不超过1000米时才绘制
            val orderStart = waitingState.scene.mParam.startEndPoiGetter.invoke()?.start?.let {
                LatLng(it.lat, it.lng)
            } ?: p0
            // With both points present and 800 m apart, a line is drawn. At 1200 m, or with one
            // point null (list size 1), nothing is drawn.
            listOfNotNull(orderStart, p1) // 过滤掉为空的位置点
                .takeIf { it.size > 1 && DistanceUtil.distanceBetween(it.first(), it.last()) <= 1000 }
                ?.also { latLons ->
                    val options = LineOptions()
                    options.add(latLons)
                    options.type(2)
                    options.dottedResType(3)
                    options.customImageNameInAssets("color_point_texture_didi3.png")
                    options.zIndex(ZIndexUtil.getZIndex(8))
                    options.lineEndType(1)
                    options.spacing(300f)
                    options.width(19.0)
                    waitingState.scene.mMapView.map.also {
                        // The new line replaces the stored reference.
                        curLine = it.addLine(options)
                    }
                }
        }

        override fun clearRoute() {
            SyncTripTraceLog.i(TAG, "removeWalkRoute() called")
            curLine?.also {
                waitingState.scene.mMapView.map.remove(it)
            }
        }
    }

    override fun getStageCode(): Int {
        return 3
    }

}
