/*
 * Runs the driver-arrived stage of a trip scene. proceed places a custom location marker, draws a
 * dotted walking line toward the order start and redraws the start marker. A MyLocation source
 * feeds location fixes and refits the camera through doBestView, at most once per
 * DidiSCTXConfig.refreshIntervalMs, while a MapWalkRouteHelper timer asks for the walk line to be
 * redrawn. onPause and onResume stop and restart both helpers, and complete stops them and removes
 * the start and end marker groups. proceed must run first: until then both helpers are null and
 * every call on them is skipped.
 */
package com.didi.map.flow.scene.ddrive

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

/**
 * 行程内：司机已到达状态
 */
internal class DDriveOnTripDriverArrivedStage(scene: DDriveOnTripScene) :
    IDDriveOnTripStage(scene) {

    override fun getStageCode(): Int {
        return 5
    }

    /**
     * The location anchor is added even when no start is known. The walk line and start marker
     * need a start point, so a null start from startEndPoiGetter skips both.
     */
    override fun proceed(scene: DDriveOnTripScene) {
        SyncTripTraceLog.i(TAG, "proceed() called with: scene = $scene")

        addLocationAnchor()
        val start = scene.mParam.startEndPoiGetter.invoke()?.start
        start?.let { startRpcPoiBaseInfo ->
            addWalkRoute(startRpcPoiBaseInfo)
            updateStartPoint(startRpcPoiBaseInfo)
        }
    }

    override fun onResume() {
        SyncTripTraceLog.i(TAG, "onResume() called")

        driverLocation?.start()

        // The start is read again here rather than cached, so the timer restarts at the latest
        // order start. With no start, the timer stays stopped.
        val start = scene.mParam.startEndPoiGetter.invoke()?.start
        start?.let { startRpcPoiBaseInfo ->
            walkRouteHelper?.startRouteUpdateTimer(
                LatLng(
                    startRpcPoiBaseInfo.lat,
                    startRpcPoiBaseInfo.lng
                )
            )
        }
    }

    override fun onPause() {
        SyncTripTraceLog.i(TAG, "onPause() called")

        driverLocation?.stop()

        walkRouteHelper?.stop()
    }

    override fun complete(scene: DDriveOnTripScene) {
        super.complete(scene)
        SyncTripTraceLog.i(TAG, "complete() called with: scene = $scene")

        // Updates are stopped before the location source is released.
        driverLocation?.stop()
        driverLocation?.destroy()

        walkRouteHelper?.stop()

        // Both the start and the end marker groups are removed by tag, so markers under the end
        // tags are cleared here too.
        scene.mMapView.map?.apply {
            removeElementGroupByTag("tag_marker_start_view")
            removeElementGroupByTag("tag_marker_start_name_list")

            removeElementGroupByTag("tag_marker_end_view")
            removeElementGroupByTag("tag_marker_end_name_list")
        }
    }

    private var driverLocation: MyLocation? = null

    /**
     * Returns without a location source when the map view has no context or map yet. In that case
     * driverLocation stays null.
     */
    private fun addLocationAnchor() {
        SyncTripTraceLog.i(TAG, "addLocationAnchor() called")
        val context = scene.mMapView.context
        val map = scene.mMapView.map

        if (context == null || map == null) return

        val locationMarker = DDriveLocationMarker(context, map)
        val myLocation = MyLocation(context, map, object : DIDILocationListener {
            override fun onLocation(p0: DIDILocation?) {
                driverLocation?.onLocationChanged(p0)

                // 更新司机到达状态的最佳视野
                val curTime = System.currentTimeMillis()
                // Throttles camera refits. For example, with an interval of 5000 ms, a fix 4000 ms
                // after the last refit is skipped and one 6000 ms after runs doBestView with the
                // scene's last padding.
                if ((curTime - lastBestViewTime) > DidiSCTXConfig.refreshIntervalMs) {
                    doBestView(scene.lastTimeBizPadding)
                    lastBestViewTime = curTime
                }
            }

            override fun onError(p0: Int, p1: ErrInfo?) {
                SyncTripTraceLog.i(TAG, "onLocationError() called with: p0 = $p0, p1 = $p1")
                driverLocation?.onLocationError(p0, p1)

                // Shows the error's own message, or a no-location-permission text when the error
                // carries none.
                ToastHelper.showShortInfo(
                    context,
                    p1?.errMsg ?: context.resources.getString(R.string.poi_one_address_no_location_permission)
                )
            }

            override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {
            }
        })

        // Reflection swaps MyLocation's private mMyLocationMarker for the DDriveLocationMarker
        // before start. If that field does not exist, getDeclaredField throws NoSuchFieldException
        // out of proceed.
        val field = MyLocation::class.java.getDeclaredField("mMyLocationMarker")
        field.isAccessible = true
        field.set(myLocation, locationMarker)

        // 启动定位
        myLocation.start()

        // Assigned only after start, and the listener reads driverLocation, so a fix delivered
        // before this line is not forwarded.
        driverLocation = myLocation
    }

    /**
     * Epoch milliseconds of the last camera refit. It is 0 until the first refit, so the first fix
     * normally refits at once.
     */
    private var lastBestViewTime = 0L

    private fun addWalkRoute(orderStart: RpcPoiBaseInfo) {
        val orderStartLatLng = LatLng(orderStart.lat, orderStart.lng)

        SyncTripTraceLog.i(TAG, "addWalkRoute() called with: orderStart = $orderStartLatLng")
        walkRouteHelper = MapWalkRouteHelper(scene.mMapView.context, object : MapWalkRouteHelper.IDrawWalkRoute {
            override fun drawRoute(startLatLng: LatLng?, endLatLng: LatLng?) {
                // 先去获取最新的起点
                val start = scene.mParam.startEndPoiGetter.invoke()?.start
                // Prefers the latest order start over the point the helper passes in, so a moved
                // pickup is used at once. Falls back to startLatLng when the getter yields no
                // start.
                val realStartLatLng = start?.let {
                    LatLng(it.lat, it.lng)
                } ?: startLatLng
                val latLngList = listOfNotNull(realStartLatLng, endLatLng)

                // A line needs both points, at most 1000 apart by DistanceUtil.distanceBetween.
                // Points 800 apart draw a line; points 1500 apart draw nothing, and so does a null
                // end that leaves one point.
                val routeList = if (latLngList.size > 1 && DistanceUtil.distanceBetween(latLngList.first(), latLngList.last()) <= 1000.0) {
                    latLngList
                } else {
                    null
                }
                // draw line
                if (routeList != null) {
                    curLine = scene.mMapView.map.addLine(LineOptions().apply {
                        add(routeList)
                        type(2)
                        dottedResType(3)
                        customImageNameInAssets("color_point_texture_didi3.png")
                        zIndex(ZIndexUtil.getZIndex(8))
                        lineEndType(1)
                        spacing(300f)
                        width(19.0)
                    })
                }
            }

            override fun clearRoute() {
                curLine?.let {
                    scene.mMapView.map.remove(it)
                }
            }

            // Holds only the most recently added line, which is the one clearRoute removes.
            var curLine: Line? = null
        })
        // 开启定时更新
        walkRouteHelper?.startRouteUpdateTimer(orderStartLatLng)
    }

    private var walkRouteHelper: MapWalkRouteHelper? = null

    private fun updateStartPoint(startPoiBaseInfo: RpcPoiBaseInfo) {
        SyncTripTraceLog.i(TAG, "updateStartPoint() called with: startPoiBaseInfo = $startPoiBaseInfo")
        val startDisplayName = startPoiBaseInfo.displayname
        val startLatLng = LatLng(startPoiBaseInfo.lat, startPoiBaseInfo.lng)

        scene.mMapView.map?.run {
            // An empty or null display name leaves the current start marker as it is. Otherwise
            // the groups under the start tags are removed before the new marker is added.
            if (!TextUtils.isEmpty(startDisplayName)) {
                removeStartEndMarker("tag_marker_start_view", "tag_marker_start_name_list")
                addStartEndMarker(
                    startDisplayName!!,
                    startLatLng,
                    R.drawable.ddrive_map_start_icon_tall,
                    "tag_marker_start_view",
                    "tag_marker_start_name_list"
                )
            }
        }
    }

    override fun collectBestViewTags(): List<String> {
        val tagList = mutableListOf(
            "tag_marker_start_view",
            "tag_marker_start_name_list",
            "tag_marker_driver_view"
        )
        val map = scene.mMapView.map

        if (map != null) {
            val locationGroup = map.getElementGroup("map_location_tag")?.first()
            val locationMarker = locationGroup as? Marker
            // 司机定位距起点小于3000米时纳入最佳视野
            val orderStart = scene.mParam.startEndPoiGetter.invoke()?.start
            // Falls back to -1.0 when there is no location marker, no position or no start. Since
            // -1.0 < 3000, the location tag is then included. A marker 2500 from the start is
            // included; one at 4000 is not.
            val distance = if (locationMarker?.position != null && orderStart != null) {
                val driverLatLng = LatLng(locationMarker.position.latitude, locationMarker.position.longitude)
                DistanceUtil.distanceBetween(
                        driverLatLng,
                        LatLng(orderStart.lat, orderStart.lng)
                    )
            } else -1.0

            if (distance < 3000) {
                tagList.add("map_location_tag")
            }
        }

        return tagList
    }

    companion object {

        @Deprecated("")
        const val TAG = "DDriveOnTripDriverArrivedState"

        @Deprecated("")
        const val TAG_MARKER_DRIVER = "tag_marker_driver_view"

        internal val DEFAULT_PADDING = Padding(0, 550, 0, 130)
    }
}
