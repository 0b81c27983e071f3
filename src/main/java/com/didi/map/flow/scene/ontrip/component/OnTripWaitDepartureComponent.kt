/*
 * Draws the map for a minibus trip that is waiting to depart: the boarding station, the pass-by
 * stations, the drop-off station and the order destination as markers, a driving route between the
 * boarding and drop-off stations, and a walking line from the drop-off station to the destination.
 * enter() clears each kind of element before adding it again, so it can run more than once;
 * leave() removes everything and clears the entered flag so that a late route result is dropped.
 * The marker and line fields are shared with doBestView, which runs every time a zoom finishes.
 * The remaining public methods pass walking and AR navigation calls to the planner from
 * WalkNavManager.
 */
package com.didi.map.flow.scene.ontrip.component

import android.app.Activity
import android.graphics.BitmapFactory
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Line
import com.didi.common.map.model.LineOptions
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionGroupOption
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.mapview.model.DoBestViewType
import com.didi.common.mapview.model.LocationStatus
import com.didi.common.navigation.DidiNavigation
import com.didi.common.navigation.callback.navi.ISearchRouteCallback
import com.didi.common.navigation.data.NaviRoute
import com.didi.common.navigation.data.StatisticalInfo
import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator
import com.didi.map.element.draw.marker.MiniBusMapElementController
import com.didi.map.element.draw.marker.MiniBusPoiTextMarker
import com.didi.map.element.draw.marker.PoiType
import com.didi.map.flow.R
import com.didi.map.flow.scene.ontrip.controller.MarkerType
import com.didi.map.flow.scene.ontrip.param.WaitDepartureParam
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.flow.utils.MapUtil
import com.didi.map.flow.utils.ZIndexUtil
import com.didi.map.synctrip.sdk.utils.ApolloUtil
import com.didi.nav.walk.api.WalkNavManager
import com.didi.nav.walk.api.WalkNavParams
import com.didi.sdk.map.LocationHelper
import com.didi.sdk.walknavigationline.WalkNavigationManager
import com.didi.sdk.walknavigationline.WalkNavigationParams
import com.didi.map.sdk.proto.passenger.WalkScene
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.RpcPoi

/**
 * Both constructor values may be null, and every use goes through safe calls. With a null map
 * view, enter draws nothing and the map calls do nothing.
 */
class OnTripWaitDepartureComponent constructor(
    private val mParam: WaitDepartureParam?,
    private val mMapView: MapView?
) : IOnTripComponent {
    /**
     * Draws the boarding station markers. It is reused across enter calls, and leave sets it to
     * null so the next enter creates a new one.
     */
    private var miniBusController: MiniBusMapElementController? = null
    /**
     * Holds the two text markers, endStationTextMarker and destinationTextMarker, as collision
     * overlays. Each enter replaces the group and leave removes it.
     */
    private var collisionGroup: CollisionGroup? = null
    private var endMarker: Marker? = null
    private var destinationTextMarker: CollisionMarker? = null
    private var endStationTextMarker: CollisionMarker? = null
    private var endStationMarker: Marker? = null
    private var stopOffStationMarker: Marker? = null
    /**
     * Stays null when there are no pass-by stations. Otherwise enter fills it, and
     * clearPassStationMarkers empties it.
     */
    private var passStationMarkers: ArrayList<Marker>? = null
    /**
     * Kept only so doBestView can frame the route. The line is removed through its tag, not
     * through this field.
     */
    private var routeLine: Line? = null
    /**
     * Created on the first enter that has both walking endpoints. Later enters only push new
     * params into it, and leave destroys it.
     */
    private var walkNavManager: WalkNavigationManager? = null
    /**
     * Read by the asynchronous route callback, so a result that arrives after leave does not draw
     * a line.
     */
    private var entered: Boolean = false

    /**
     * Frames the trip again with the default padding after each zoom ends. enter registers it and
     * leave unregisters it.
     */
    private val zoomChangeListener = object: Map.OnZoomChangeListener {
        override fun onZoomChange(p0: Double) {
                    }

        override fun onZoomChangeFinish() {
           doBestView(BestViewUtil.BEST_VIEW_PADDING)
        }
    }

    override fun enter() {
        val ctx = mMapView?.context
        entered = true
        // Without a context no element is drawn, but the zoom listener is still registered and the
        // location marker is still hidden below.
        if (ctx != null) {
            // 初始化碰撞组
            collisionGroup?.remove()
            // The old group is removed first so that text markers from an earlier enter do not
            // stay on the map.
            collisionGroup = mMapView?.map?.addCollisionGroup(CollisionGroupOption())
            val startStation: RpcPoi? = mParam?.startStationPoi
            // The controller is reused if one exists. Its station markers are removed before the
            // boarding station is added again.
            if (miniBusController == null) {
                miniBusController = MiniBusMapElementController(ctx, mMapView?.map)
            }
            miniBusController?.removeStationMarkers()
            if (startStation != null) {
                // Only the single boarding station is passed. The numeric arguments go to the
                // controller as they are.
                miniBusController?.addStationMarkers(
                    listOf(
                        startStation
                    ),
                    false,
                    R.drawable.intelligent_minibus_geton_station_icon,
                    4,
                    ZIndexUtil.getZIndex(26),
                    16
                )
            }
            // 经过站点
            val passStationPois = mParam?.passStationPoiList
            // Old pass-by markers are removed first so that repeated enters do not stack
            // duplicates.
            clearPassStationMarkers()
            if (passStationPois != null && passStationPois.isNotEmpty()) {
                // Each POI with no base_info is skipped. No marker is stored when addMarker
                // returns null.
                passStationMarkers = arrayListOf()
                for (poi in passStationPois) {
                    poi?.base_info?.let {
                        val opt = MarkerOptions()
                        opt.position(LatLng(it.lat, it.lng))
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ctx.resources, R.drawable.intelligent_minibus_pass_station_icon))).flat(false)
                            .setNoDistanceScale(true)
                            .zIndex(ZIndexUtil.getZIndex(29))
                        val marker =  mMapView?.map?.addMarker(opt)
                        if (marker != null) {
                            passStationMarkers?.add(marker)
                        }
                    }
                }
            }

            // 增加下车站点、下车站点addr(文字提示)
            val endStation: RpcPoi? = mParam?.endStationPoi
            // Three elements are placed on the drop-off point: a collision text marker, a dot
            // centred on the point, and the stop-off icon anchored at (0.5, 1), so the
            // bottom-centre of the icon sits on the point.
            clearStationMarkers()
            if (endStation != null) {
                endStation?.base_info?.let { poi ->
                    val option = MiniBusPoiTextMarker.genMarkerTextOption(
                        ctx,
                        PoiType.StationPoi,
                        poi.displayname,
                        "", null,
                        LatLng(poi.lat, poi.lng),
                        ZIndexUtil.getZIndex(29),
                        -1,
                        -1,
                        16
                    )
                    // The text option may be null. In that case only the two icon markers are
                    // drawn.
                    if (option != null) {
                        endStationTextMarker = collisionGroup?.addCollisionOverlay(option)
                    }

                    val opt = MarkerOptions()
                    opt.position(LatLng(poi.lat, poi.lng))
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ctx.resources, com.didi.map.element.draw.R.drawable.minibus_pin_bottom_dot)))
                        .draggable(false).flat(false)
                        .zIndex(ZIndexUtil.getZIndex(29))
                    endStationMarker = mMapView?.map?.addMarker(opt)

                    val stopOffOpt = MarkerOptions()
                    stopOffOpt.position(LatLng(poi.lat, poi.lng))
                        .anchor(0.5f, 1f)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ctx.resources, com.didi.map.element.draw.R.drawable.intelligent_minibus_stopoff_station_icon)))
                        .draggable(false).flat(false)
                        .zIndex(ZIndexUtil.getZIndex(29))
                    stopOffStationMarker = mMapView?.map?.addMarker(stopOffOpt)
                }
            }

            //目的地
            val orderEndPoi: RpcPoi? = mParam?.orderEndPoi
            // The old destination marker and its text are removed even when the new param has no
            // destination, so a stale destination is never left showing.
            mMapView?.map?.remove(endMarker)
            endMarker = null
            destinationTextMarker?.remove()
            destinationTextMarker = null
            if (orderEndPoi != null) {
                orderEndPoi?.base_info?.let {
                    val opt = MarkerOptions()
                    opt.position(LatLng(it.lat, it.lng))
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ctx.resources, PoiType.EndPoi.resId)))
                        .draggable(false).flat(false)
                        .zIndex(521)
                    // The z-index is passed as a literal here, while the station markers use
                    // ZIndexUtil.
                    endMarker = mMapView?.map?.addMarker(opt)

                   // 目的地文字提示
                    val infoOption = MiniBusPoiTextMarker.genMarkerTextOption(
                        ctx,
                        PoiType.EndPoi,
                        it.displayname,
                        ctx.getString(com.didi.map.element.draw.R.string.your_destination),
                        null,
                        LatLng(it.lat, it.lng),
                        511,
                        -1, -1, 256
                    )
                    destinationTextMarker = collisionGroup?.addCollisionOverlay(infoOption)
                }
            }

            // 起终点路线规划
            val startStationRouteSearchPoi: RpcPoi? = mParam?.startStationPoi
            val endStationRouteSearchPoi: RpcPoi? = mParam?.endStationPoi
            val passStationsForRouteSearch = mParam?.passStationPoiList
            // The route is searched only when both the boarding and the drop-off stations have
            // base_info. Pass-by stations become waypoints in list order.
            startStationRouteSearchPoi?.base_info?.let { startPoi ->
                endStationRouteSearchPoi?.base_info?.let { endPoi ->
                    val startLatLng = LatLng(startPoi.lat, startPoi.lng)
                    val endLatLng = LatLng(endPoi.lat, endPoi.lng)
                    val routeOptions = DidiNavigation.ExtraRouteSearchOptions(startLatLng, endLatLng)
                    routeOptions.isMultiRoutes = false
                    var startStationLinkIds: ArrayList<String>? = null
                    // Each waypoint gets a link id at the same index. A missing linkId is stored
                    // as an empty string so the id array keeps one entry per waypoint.
                    if (passStationsForRouteSearch != null && passStationsForRouteSearch.isNotEmpty()) {
                        val passStation = ArrayList<LatLng>()
                        startStationLinkIds = ArrayList()
                        for (poi in passStationsForRouteSearch) {
                            poi?.base_info?.let {p ->
                                passStation.add(LatLng(p.lat, p.lng))
                                startStationLinkIds.add(p.linkId ?: "")
                            }
                        }
                        routeOptions.passByPointList = passStation
                    }
                    // 设置 routeInfo
                    val routeInfo = StatisticalInfo()
                    // The statistics fields are taken from the base param when it is present.
                    // bizType falls back to 0 when the getter is absent.
                    routeInfo.isFastBus = true
                    mParam?.onTripSceneBaseParam?.let { baseParam ->
                        routeInfo.driverId = baseParam.userId
                        routeInfo.driverPhoneNum = baseParam.phoneNum
                        routeInfo.bizType = baseParam.bizGetter?.mapBizType ?: 0
                    }
                    routeInfo.startLinkId = startPoi.linkId
                    routeInfo.endLinkId = endPoi.linkId
                    routeInfo.waypointLinkIdArray = startStationLinkIds?.toTypedArray()
                    // The search is asynchronous. The callback can fire after leave or after
                    // another enter, and the checks below handle that.
                    DidiNavigation.startExtraRouteSearch(ctx, mMapView?.map, routeOptions, routeInfo, object: ISearchRouteCallback {
                        override fun onBeginToSearch() {
                            PoiBaseLog.i("OnTripWaitDepartureComponent", "onBeginToSearch()")
                        }

                        override fun onFinishToSearch(routs: ArrayList<NaviRoute>?, errorMsg: String?) {
                            PoiBaseLog.i("OnTripWaitDepartureComponent", "onFinishToSearch() errorMsg== $errorMsg routs size== ${routs?.size}")
                            // Returns when the component has left, when the map is gone, or when
                            // no route came back. Only the first route is used, since multi-route
                            // is off.
                            if (!entered || mMapView?.map == null || routs == null || routs.isEmpty()) {
                                return
                            }
                            val route = routs[0]
                            val list = route?.routePoints

                            if (list != null && list.isNotEmpty()) {
                                val lineOptions = LineOptions()
                                lineOptions.setMainRoute(true)
                                lineOptions.type(0)
                                lineOptions.aboveBuilding(true)
                                lineOptions.lineEndType(1)
                                lineOptions.width(MapUtil.dpToPx(ctx, 10f).toDouble())
                                lineOptions.zIndex(20)
                                lineOptions.directionArrow(true)
                                for (latLng in list) {
                                    // Points that are null or have a zero latitude or longitude
                                    // are skipped. For example, 5 points with 2 zero points give a
                                    // 3-point line.
                                    if (latLng == null || latLng.latitude == 0.0 || latLng.longitude == 0.0) {
                                        continue
                                    }
                                    lineOptions.add(latLng)
                                }
                                // Fewer than two valid points cannot form a line. The method
                                // returns before the removal, so any earlier line stays.
                                if (lineOptions.points == null || lineOptions.points.size < 2) {
                                    return
                                }
                                val mclList = route.lineColorInfos
                                if (mclList != null && mclList.size != 0) {
                                    lineOptions.multiColorLineInfo(mclList)
                                }
                                // Removing by tag before adding keeps only one route line, even
                                // when the results of several searches arrive.
                                mMapView?.map?.removeElementGroupByTag(WAIT_DEPARTURE_ROUTE_LINE_TAG)
                                routeLine = mMapView?.map?.addLine(WAIT_DEPARTURE_ROUTE_LINE_TAG, lineOptions)
                            }
                        }
                    })
                }
            }

            // 目的地路线规划
            val startStationForWalkingRoute: RpcPoi? = mParam?.endStationPoi
            // The walking line runs from the drop-off station to the order destination. Both need
            // base_info.
            val endPasssengerStationForWalkingRoute: RpcPoi? = mParam?.orderEndPoi
            startStationForWalkingRoute?.base_info?.let { startPoi ->
                endPasssengerStationForWalkingRoute?.base_info?.let {
                    val startLatLng = LatLng(startPoi.lat, startPoi.lng)
                    val endLatLng = LatLng(it.lat, it.lng)
                    val orderId = mParam?.onTripSceneBaseParam?.token
                    val userId = mParam?.onTripSceneBaseParam?.userId
                    // bizId and mapBizType fall back to 0 when the biz getter is missing. The
                    // other identity fields may stay null.
                    val bizId = mParam?.onTripSceneBaseParam?.bizGetter?.bizId ?: 0
                    val phoneNum = mParam?.onTripSceneBaseParam?.phoneNum
                    val walkParams = WalkNavigationParams(startLatLng, endLatLng, orderId, userId,
                        bizId, "0", 4, phoneNum, null,
                        true, "intelligent_minibus")
                    walkParams.walkScene = WalkScene.END
                    walkParams.mapBizType = mParam?.onTripSceneBaseParam?.bizGetter?.mapBizType ?: 0
                    // The distance limits and the real-walking-navigation toggle are read again
                    // from ApolloUtil on every enter.
                    walkParams.maxDistance = ApolloUtil.getWalkNavigationDistance()
                    walkParams.minDistance = ApolloUtil.getWalkNavigationMinDistance()
                    walkParams.isUseRealWalNavi = ApolloUtil.isWalkNavigationRequestToggle()
                    walkParams.banRefreshWhenSucceed = true
                    // On the first call the manager is created and its line is cleared and drawn.
                    // On later calls only updateWalkNaviParam is called, so no second manager is
                    // made.
                    val manager = walkNavManager
                    if (manager == null) {
                        walkNavManager = WalkNavigationManager(ctx, mMapView?.map, walkParams, "OnTripWaitDepartureComponent").apply {
                            this.removeWalkNavigationLine()
                            this.drawWalkNavigationLine()
                        }
                    } else {
                        manager.updateWalkNaviParam(walkParams)
                    }
                }
            }
        }
        // 监听最佳视野
        mMapView?.map?.removeOnZoomChangeListener(zoomChangeListener)
        mMapView?.map?.addOnZoomChangeListener(zoomChangeListener)

        // 隐藏mylocation
        mMapView?.map?.setMyLocationEnabled(false)
        LocationHelper.getInstance().getLocation().setLocationMarkerVisible(false)
    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    // on trip 信息窗
    fun setInfoWindowViewProvider(infoWindowProvider: IInfoWindowProvider?, markerType: MarkerType) {
        // 不需要信息窗
    }



    fun hideInfoWindow(markerType: MarkerType) {
        // 不需要信息窗
    }

    // 位置信息
    fun notifyLocationStatus(source: String, status: LocationStatus) {
        // Forwards the status with a null second argument. Nothing happens when no callback is
        // set.
        mParam?.onLocationStatusChange?.invoke(status, null)
    }

    /**
     * This method and the ones below up to onStatusChange only forward to the walk navigation
     * planner singleton. None of them reads or changes this component's fields.
     */
    fun arEnterReminderTimes(): Int {
        return WalkNavManager.getWalkNavPlanner().arEnterReminderTimes()
    }

    fun arEnterTipsMessage(): String? {
        return WalkNavManager.getWalkNavPlanner().arEnterTipsMessage()
    }

    fun finishARNav() {
        WalkNavManager.getWalkNavPlanner().finishARNav()
    }

    fun isWalkNavAvailable(): Boolean {
        return WalkNavManager.getWalkNavPlanner().isWalkNavAvailable()
    }

    fun onCarHailingGuideShow(bizType: Int, orderId: String?, passengerId: String?) {
        WalkNavManager.getWalkNavPlanner().onCarHailingGuideShow(bizType, orderId, passengerId)
    }

    fun onCarHailingWalkNavShow(bizType: Int, orderId: String?, passengerId: String?) {
        WalkNavManager.getWalkNavPlanner().onCarHailingWalkNavShow(bizType, orderId, passengerId)
    }

    fun onCloseCarHailingGuide(bizType: Int, orderId: String?, passengerId: String?) {
        WalkNavManager.getWalkNavPlanner().onCloseCarHailingGuide(bizType, orderId, passengerId)
    }

    fun onStatusChange(type: Int, subType: Int) {
        WalkNavManager.getWalkNavPlanner().onStatusChange(type, subType)
    }

    // AR步行导航需要Activity和检测选项
    fun startWalkARNav(option: ARCoreCheckerAndGenerator.CheckOption?, params: WalkNavParams) {
        // Does nothing unless both an activity and a check option are present.
        val activity: Activity? = mParam?.activity
        if (activity != null && option != null) {
            WalkNavManager.getWalkNavPlanner().startWalkARNav(activity, option, params)
        }
    }

    fun startWalkNav(params: WalkNavParams) {
        val activity: Activity? = mParam?.activity
        if (activity != null) {
            // Starts walking navigation with the application context of the activity. Does nothing
            // when there is no activity.
            WalkNavManager.startWalkNav(activity.applicationContext, params)
        }
    }

    // 最佳视野
    fun doBestView(padding: Padding) {
        // Collects the elements to frame. Boarding station markers are always included. Any
        // element whose latitude or longitude is zero is left out so that it does not stretch the
        // view.
        val points = arrayListOf<IMapElement?>()
        miniBusController?.stationMarker?.let {
            for (marker in it) {
                marker?.position?.let {
                    if (it.latitude != 0.0 && it.longitude != 0.0) {
                        points.add(marker)
                    }
                }
            }
        }

        // When the getter gives SHOW_START, only the boarding stations are framed. When the getter
        // is null, invoke is skipped and null differs from SHOW_START, so every element is framed.
        if (mParam?.doBestViewTypeGetter?.invoke() != DoBestViewType.SHOW_START) {
            endMarker?.position?.let {
                if (it.latitude != 0.0 && it.longitude != 0.0) {
                    points.add(endMarker)
                }
            }

            destinationTextMarker?.position?.let {
                if (it.latitude != 0.0 && it.longitude != 0.0) {
                    points.add(destinationTextMarker)
                }
            }
            passStationMarkers?.let {
                if (it != null && it.isNotEmpty()) {
                    for (marker in it) {
                        marker?.position?.let { p ->
                            if (p.latitude != 0.0 && p.longitude != 0.0) {
                                points.add(marker)
                            }
                        }
                    }
                }
            }
            endStationTextMarker?.position?.let {
                if (it.latitude != 0.0 && it.longitude != 0.0) {
                    points.add(endStationTextMarker)
                }
            }
            endStationMarker?.position?.let {
                if (it.latitude != 0.0 && it.longitude != 0.0) {
                    points.add(endStationMarker)
                }
            }
            stopOffStationMarker?.position?.let {
                if (it.latitude != 0.0 && it.longitude != 0.0) {
                    points.add(stopOffStationMarker)
                }
            }
            // The route line is added without a coordinate check.
            routeLine?.let {
                points.add(it)
            }
        }
        // Passes the collected elements and the caller's padding to BestViewUtil, with a zero
        // second padding.
        BestViewUtil.doBestView(mMapView?.map, true, points, padding, Padding(0, 0, 0, 0))
    }

    /**
     * Removes the drop-off text, dot and stop-off icon, and sets each field to null so doBestView
     * skips them.
     */
    private fun clearStationMarkers() {
        // 终点文字提示
        endStationTextMarker?.remove()
        endStationTextMarker = null

        // 到达站点icon
        mMapView?.map?.remove(endStationMarker)
        endStationMarker = null

        // 段内下车站点
        mMapView?.map?.remove(stopOffStationMarker)
        stopOffStationMarker = null
    }

    /**
     * The list is cleared and set to null only when it has markers. An empty list is left as it
     * is.
     */
    private fun clearPassStationMarkers() {
        val markerList = passStationMarkers
        if (markerList != null && markerList.isNotEmpty()) {
            for (marker in markerList) {
                mMapView?.map?.remove(marker)
            }
            markerList.clear()
            passStationMarkers = null
        }
    }
    /**
     * entered is cleared first so that a route search still in flight returns early instead of
     * drawing after teardown.
     */
    override fun leave() {
        entered = false
        // remove 站点marker
        miniBusController?.removeAllElements()
        // Set to null so the next enter builds a new controller on the current map.
        miniBusController = null

        // remove 目的地、终点站
        clearStationMarkers()
        mMapView?.map?.remove(endMarker)
        endMarker = null
        destinationTextMarker?.remove()
        destinationTextMarker = null

        // remove 经过站点
        clearPassStationMarkers()

        // 路线
        mMapView?.map?.removeElementGroupByTag(WAIT_DEPARTURE_ROUTE_LINE_TAG)
        routeLine = null

        // 步行导航
        walkNavManager?.removeWalkNavigationLine()
        walkNavManager?.onDestroy()
        walkNavManager = null

        mMapView?.map?.removeOnZoomChangeListener(zoomChangeListener)
        // Removing the group also removes any collision overlay still in it.
        collisionGroup?.remove()
        collisionGroup = null
    }

    companion object {
        /**
         * Used both to add the route line and to remove it as a group.
         */
        const val WAIT_DEPARTURE_ROUTE_LINE_TAG: String = "tag_wait_departure_route"
    }
}
