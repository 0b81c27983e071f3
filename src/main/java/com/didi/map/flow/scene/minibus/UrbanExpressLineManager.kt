/*
 * Draws a minibus trip on the map: a destination marker and label, the boarding station (through
 * the injected element controller), intermediate stops, three stacked alighting-station elements,
 * an asynchronously searched driving route from boarding to alighting stop, and two walking lines
 * (current location to boarding stop, alighting stop to destination). create() must run first,
 * because text labels are added through the collision group it makes and it registers the zoom
 * listener. updateOrderEndPoi() should come before updateStationInfo(), since the destination
 * marker and the second walking line read the stored end poi. clearMapElements() removes
 * everything drawn, and destroy() also clears the created flag so a route result that arrives late
 * is dropped.
 */
package com.didi.map.flow.scene.minibus

import android.content.Context
import android.graphics.BitmapFactory
import com.didi.common.map.Map
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Line
import com.didi.common.map.model.LineOptions
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionGroupOption
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.navigation.DidiNavigation
import com.didi.common.navigation.callback.navi.ISearchRouteCallback
import com.didi.common.navigation.data.NaviRoute
import com.didi.common.navigation.data.StatisticalInfo
import com.didi.map.element.draw.R
import com.didi.map.element.draw.marker.MiniBusMapElementController
import com.didi.map.element.draw.marker.MiniBusPoiTextMarker
import com.didi.map.element.draw.marker.PoiType
import com.didi.map.flow.utils.MapUtil
import com.didi.map.flow.utils.ZIndexUtil
import com.didi.map.synctrip.sdk.utils.ApolloUtil
import com.didi.sdk.map.LocationHelper
import com.didi.sdk.walknavigationline.WalkNavigationLineCallback
import com.didi.sdk.walknavigationline.WalkNavigationManager
import com.didi.sdk.walknavigationline.WalkNavigationParams
import com.didi.map.sdk.proto.passenger.WalkScene
import com.didi.sdk.walktime.WalkingGuideInfo
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.RpcPoi

/**
 * The context and map are nullable; with no context, updateStationInfo does nothing, and with no
 * map, each map call is skipped through safe calls. The controller is required and owns the
 * boarding-station markers, which this class adds, reads and removes only through it.
 */
class UrbanExpressLineManager(
    private val mContext: Context?,
    private val mMapInstance: Map?,
    private val mParam: MiniBusPsgConfirmSceneParam?,
    private val mGetOnElemController: MiniBusMapElementController
) {

    /**
     * Set by create() and cleared by destroy(). The route search callback checks it, so a result
     * that arrives after destroy() adds no line.
     */
    private var created = false

    /**
     * Only ever replaced by a non-null value. updateStationInfo reads it for the destination
     * marker, the destination label and the end point of the alighting-to-destination walk.
     */
    private var orderEndPoi: RpcPoi? = null

    /**
     * Holds the line added under TAG_ROUTE for getZoomAllBestViewElements. Removal goes through
     * the tag group, and this field is then set to null by hand.
     */
    private var routeLine: Line? = null

    /**
     * Created on the first updateStationInfo and later only given new params. clearMapElements
     * destroys it and sets it to null, so the next update builds a fresh one.
     */
    private var startWalkNavi: WalkNavigationManager? = null

    /**
     * Same lifecycle as startWalkNavi, but built with refresh while walking turned off.
     */
    private var endWalkNavi: WalkNavigationManager? = null

    /**
     * 目的地名称文本（"你的目的地"）
     */
    private var destinationTextMarker: CollisionMarker? = null

    /**
     * 目的地点图标
     */
    private var destinationMarker: Marker? = null

    /**
     * 途经站
     */
    private var passStationMarkers: ArrayList<Marker>? = null

    /**
     * 下车名称文本
     */
    private var getOffTextMarker: CollisionMarker? = null

    /**
     * 下车点底部圆点图标
     */
    private var getOffDotMarker: Marker? = null

    /**
     * 下车地点
     */
    private var getOffStationMarker: Marker? = null

    /**
     * Registered in create() and removed in destroy(). Each zoom step sets the alighting label
     * visible again if it has been hidden.
     */
    private val zoomChangeListener = object : Map.OnZoomChangeListener {
        override fun onZoomChange(zoom: Double) {
            if (mMapInstance == null) {
                return
            }
            getOffTextMarker?.let { marker ->
                if (!marker.isVisible) {
                    marker.isVisible = true
                }
            }
        }

        // Nothing is done when zooming ends; all work happens on each zoom step.
        override fun onZoomChangeFinish() {}
    }

    /**
     * Made in create(). Both text labels are added through it with a safe call, so before create()
     * they are simply not drawn.
     */
    private var collisionGroup: CollisionGroup? = null

    /**
     * 构建步行导航参数
     *
     * @param walkScene 步行的类型（出发点-上车点、下车点-目的地）
     * @param fromLatLng 起点
     * @param toLatLng 终点
     * @param needRefreshWhenWalking 是否需要在步行中刷新路线
     * @return WalkNavigationParams
     */
    private fun buildWalkLineParams(
        walkScene: WalkScene,
        fromLatLng: LatLng?,
        toLatLng: LatLng?,
        needRefreshWhenWalking: Boolean
    ): WalkNavigationParams {
        // The callback only logs. Success or failure changes no state in this class.
        val walkLineCallback = object : WalkNavigationLineCallback {
            override fun onFail(error: Int) {
                PoiBaseLog.i(TAG, "buildWalkLineParams() onFail() error== $error")
            }

            override fun onSuccess(naviRoute: NaviRoute?, distance: Int, timeInSecond: Int) {
                PoiBaseLog.i(TAG, "buildWalkLineParams() onSuccess() distance== $distance  etaS== $timeInSecond")
            }
        }
        // The arguments are positional. The biz id falls back to 0 when mParam or its bizId is
        // missing, and the user fields are passed as null in that case.
        val params = WalkNavigationParams(
            fromLatLng, toLatLng,
            mParam?.user?.token,
            mParam?.user?.passengerId,
            mParam?.bizId?.bizId ?: 0,
            "0",
            4,
            mParam?.user?.phoneNum,
            walkLineCallback,
            true,
            "intelligent_minibus"
        )
        // The scene tells the walking manager which leg this is: START for location to boarding
        // stop, END for alighting stop to destination.
        params.walkScene = walkScene
        params.mapBizType = mParam?.bizId?.mapBizType ?: 0
        // Distance limits and the real-walk-navigation switch come from ApolloUtil on each call,
        // so every rebuild picks up their current values.
        params.maxDistance = ApolloUtil.getWalkNavigationDistance()
        params.minDistance = ApolloUtil.getWalkNavigationMinDistance()
        params.isUseRealWalNavi = ApolloUtil.isWalkNavigationRequestToggle()
        // This is the inverse of the flag. START passes true: refresh is allowed and guide info
        // asks for refreshWalkLine = 1. END passes false: refresh after success is banned and no
        // guide info is set.
        params.banRefreshWhenSucceed = !needRefreshWhenWalking
        if (needRefreshWhenWalking) {
            params.walkingGudieInfo = WalkingGuideInfo().also {
                it.refreshWalkLine = 1
            }
        }
        return params
    }

    /**
     * Returns at once on null or empty, so an empty list is left in place. Otherwise it removes
     * each marker from the map, then drops the list so the next update starts a new one.
     */
    private fun removePassStationMarkers() {
        val markers = passStationMarkers
        if (markers.isNullOrEmpty()) {
            return
        }
        markers.forEach {
            mMapInstance?.remove(it)
        }
        markers.clear()
        passStationMarkers = null
    }

    /**
     * Order matters little here, but each field is nulled after its element is removed so that
     * getZoomAllBestViewElements and later updates see no stale references. It does not touch the
     * collision group or the zoom listener, so the manager stays usable after this without calling
     * create() again.
     */
    fun clearMapElements() {
        // The route is removed by its tag group rather than through routeLine, so any line added
        // under TAG_ROUTE goes.
        mMapInstance?.removeElementGroupByTag(TAG_ROUTE)

        routeLine = null

        // The walking lines are removed and the managers destroyed. Nulling them makes
        // updateStationInfo create and draw new ones instead of updating dead ones.
        startWalkNavi?.removeWalkNavigationLine()
        startWalkNavi?.onDestroy()
        startWalkNavi = null

        endWalkNavi?.removeWalkNavigationLine()
        endWalkNavi?.onDestroy()
        endWalkNavi = null

        mGetOnElemController.removeStationMarkers()

        removePassStationMarkers()

        mMapInstance?.remove(destinationMarker)
        destinationMarker = null

        destinationTextMarker?.remove()
        destinationTextMarker = null

        getOffTextMarker?.remove()
        getOffTextMarker = null

        mMapInstance?.remove(getOffDotMarker)
        getOffDotMarker = null

        mMapInstance?.remove(getOffStationMarker)
        getOffStationMarker = null
    }

    /**
     * Call before updateStationInfo.
     */
    fun create() {
        created = true
        collisionGroup = mMapInstance?.addCollisionGroup(CollisionGroupOption())

        // Removing before adding keeps a repeated create() from registering the listener twice.
        mMapInstance?.removeOnZoomChangeListener(zoomChangeListener)
        mMapInstance?.addOnZoomChangeListener(zoomChangeListener)
    }

    /**
     * clearMapElements runs before the collision group is removed, so the text labels are removed
     * one by one while their group still exists.
     */
    fun destroy() {
        created = false
        clearMapElements()

        mMapInstance?.removeOnZoomChangeListener(zoomChangeListener)

        collisionGroup?.remove()
        collisionGroup = null
    }

    /**
     * Gathers what the camera should fit: the location markers, destination, destination label,
     * boarding stations, intermediate stops, the three alighting elements and the route line. A
     * marker whose latitude or longitude is exactly 0.0 counts as unplaced and is skipped; for
     * example, a marker at (0.0, 116.4) is left out. The route line is added with no position
     * check.
     */
    fun getZoomAllBestViewElements(): List<IMapElement> {
        val resultList = mutableListOf<IMapElement>()

        val myLocationMarkerList = LocationHelper.getInstance().location.myLocationMarker
        myLocationMarkerList?.forEach {
            val point = it?.position
            if (it != null && point != null && point.latitude != 0.0 && point.longitude != 0.0) {
                resultList.add(it)
            }
        }

        // Local copies let the smart cast hold on these mutable properties.
        val destinationMarker = destinationMarker
        destinationMarker?.let {
            val point = it.position
            if (point != null && point.latitude != 0.0 && point.longitude != 0.0) {
                resultList.add(it)
            }
        }
        val destinationTextMarker = destinationTextMarker
        destinationTextMarker?.let {
            val point = it.position
            if (point != null && point.latitude != 0.0 && point.longitude != 0.0) {
                resultList.add(it)
            }
        }

        mGetOnElemController.stationMarker?.forEach {
            val point = it?.position
            if (it != null && point != null && point.latitude != 0.0 && point.longitude != 0.0) {
                resultList.add(it)
            }
        }

        passStationMarkers?.forEach {
            val point = it.position
            if (point != null && point.latitude != 0.0 && point.longitude != 0.0) {
                resultList.add(it)
            }
        }

        getOffTextMarker?.let {
            val point = it.position
            if (point != null && point.latitude != 0.0 && point.longitude != 0.0) {
                resultList.add(it)
            }
        }
        getOffDotMarker?.let {
            val point = it.position
            if (point != null && point.latitude != 0.0 && point.longitude != 0.0) {
                resultList.add(it)
            }
        }
        getOffStationMarker?.let {
            val point = it.position
            if (point != null && point.latitude != 0.0 && point.longitude != 0.0) {
                resultList.add(it)
            }
        }

        routeLine?.let {
            resultList.add(it)
        }

        return resultList
    }

    /**
     * A null argument is ignored, so the last known destination stays in use.
     */
    fun updateOrderEndPoi(endPoi: RpcPoi?) {
        if (endPoi != null) {
            this.orderEndPoi = endPoi
        }
    }

    /**
     * Returns with no change when stationInfo or the context is null. Otherwise it replaces each
     * element it draws, then starts the route search and sets up both walking legs. Pass the same
     * station info again and the markers and walking params are rebuilt, and a new route search is
     * started.
     */
    fun updateStationInfo(stationInfo: MinibusStationInfo?) {
        if (stationInfo == null) {
            return
        }
        val context = mContext ?: return
        // 添加E点
        val orderEndPoi = orderEndPoi
        val endPoiBaseInfo = orderEndPoi?.base_info
        if (orderEndPoi != null && endPoiBaseInfo != null) {
            // The old destination marker is removed before a new one is added, so repeated updates
            // leave one marker, not a stack of them.
            if (destinationMarker != null && mMapInstance != null) {
                mMapInstance.remove(destinationMarker)
            }
            val options = MarkerOptions()
            options.position(LatLng(endPoiBaseInfo.lat, endPoiBaseInfo.lng))
            options.anchor(0.5f, 0.5f)
            // The bitmap is decoded from resources on every update.
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.resources, PoiType.EndPoi.resId)))
            options.draggable(false)
            options.flat(false)
            options.zIndex(521)
            destinationMarker = mMapInstance?.addMarker(options)

            if (destinationTextMarker != null) {
                destinationTextMarker?.remove()
            }
            val destinationTextOption = MiniBusPoiTextMarker.genMarkerTextOption(context,
                PoiType.EndPoi,
                endPoiBaseInfo.displayname,
                context.getString(R.string.your_destination),
                null,
                LatLng(endPoiBaseInfo.lat, endPoiBaseInfo.lng),
                511,
                -1, -1, 256)
            // Null if create() has not run, because the label goes through the collision group.
            this.destinationTextMarker = collisionGroup?.addCollisionOverlay(destinationTextOption)
        }
        // 添加上车地点
        stationInfo.getOnStationPoi?.let { onStationPoi ->
            listOf(onStationPoi).also { poiList ->
                mGetOnElemController.addStationMarkers(
                    poiList, false,
                    com.didi.map.flow.R.drawable.intelligent_minibus_geton_station_icon,
                    4,
                    ZIndexUtil.getZIndex(26), 16
                )
            }
        }
        // 添加途经站点
        removePassStationMarkers()
        // Old intermediate stops are removed first, even when the new list is null or empty, so
        // stops from a prior update never linger.
        stationInfo.passStationPoiList?.let { passPoiList ->
            if (passPoiList.isEmpty()) {
                return@let
            }
            // A new list is set up before the loop. Entries with a null poi or a null base_info
            // are skipped without a marker.
            passStationMarkers = arrayListOf()
            for (poi in passPoiList) {
                if (poi == null) {
                    continue
                }
                val baseInfo = poi.base_info ?: continue
                val location = LatLng(baseInfo.lat, baseInfo.lng)

                MarkerOptions().also {
                    it.position(location).anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.resources, com.didi.map.flow.R.drawable.intelligent_minibus_pass_station_icon)))
                        .flat(false)
                        .setNoDistanceScale(true)
                        .zIndex(ZIndexUtil.getZIndex(29))
                }.also { options ->
                    mMapInstance?.addMarker(options)?.let { marker ->
                        passStationMarkers?.add(marker)
                    }
                }
            }
        }
        // 添加下车地点
        stationInfo.getOffStationPoi?.base_info?.let {baseInfo ->
            // 下车名称点
            getOffTextMarker?.remove()
            // The name label, the dot and the station icon share one position. The dot is centred
            // on the point, and the icon's anchor (0.5, 1) puts its bottom edge there, so the pin
            // stands on the dot.
            MiniBusPoiTextMarker.genMarkerTextOption(context,
                PoiType.StationPoi,
                baseInfo.displayname,
                "",
                null,
                LatLng(baseInfo.lat, baseInfo.lng),
                ZIndexUtil.getZIndex(29),
                -1, -1, 16
            )?.also {
                // Skipped if genMarkerTextOption returns null; the old label has already been
                // removed either way.
                getOffTextMarker = collisionGroup?.addCollisionOverlay(it)
            }
            // 下车圆点
            getOffDotMarker?.let {
                mMapInstance?.remove(it)
            }
            MarkerOptions().also {
                it.position(LatLng(baseInfo.lat, baseInfo.lng))
                it.anchor(0.5f, 0.5f)
                it.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.minibus_pin_bottom_dot)))
                it.draggable(false)
                it.flat(false)
                it.zIndex(ZIndexUtil.getZIndex(29))
            }.also {
                getOffDotMarker = mMapInstance?.addMarker(it)
            }

            // 下车图标点
            getOffStationMarker?.let {
                mMapInstance?.remove(it)
            }
            MarkerOptions().also {
                it.position(LatLng(baseInfo.lat, baseInfo.lng))
                it.anchor(0.5f, 1f)
                it.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.intelligent_minibus_stopoff_station_icon)))
                it.draggable(false)
                it.flat(false)
                it.zIndex(ZIndexUtil.getZIndex(29))
            }.also {
                getOffStationMarker = mMapInstance?.addMarker(it)
            }
        }
        // 上车点与下车点节点之间的路线
        val getOnStationBaseInfo = stationInfo.getOnStationPoi?.base_info
        // The route is searched only when both the boarding and the alighting stop have base_info.
        // Otherwise the earlier route line, if there is one, stays on the map.
        if (getOnStationBaseInfo != null) {
            val getOffStationBaseInfo = stationInfo.getOffStationPoi?.base_info
            if (getOffStationBaseInfo != null) {
                val startPoint = LatLng(getOnStationBaseInfo.lat, getOnStationBaseInfo.lng)
                val endPoint = LatLng(getOffStationBaseInfo.lat, getOffStationBaseInfo.lng)
                val extraRouteSearchOptions =
                    DidiNavigation.ExtraRouteSearchOptions(startPoint, endPoint)
                extraRouteSearchOptions.isMultiRoutes = false
                // Stays null when there are no intermediate stops, so no waypoint link ids are
                // sent.
                var linkIdArray: Array<String>? = null
                stationInfo.passStationPoiList?.let { passPoiList ->
                    if (passPoiList.isEmpty()) {
                        return@let
                    }
                    val passStationList = arrayListOf<LatLng>()
                    // 途经点的 linkId 为空时使用空字符串
                    val linkIdList = arrayListOf<String>()
                    for (poi in passPoiList) {
                        if (poi == null) {
                            continue
                        }
                        val baseInfo = poi.base_info ?: continue
                        passStationList.add(LatLng(baseInfo.lat, baseInfo.lng))
                        // An empty string keeps linkIdList aligned index by index with
                        // passStationList, because both skip the same entries. For example, three
                        // pois where the middle one has a null base_info give two points and two
                        // ids.
                        val linkId = baseInfo.linkId ?: ""
                        linkIdList.add(linkId)
                    }
                    extraRouteSearchOptions.passByPointList = passStationList
                    linkIdArray = linkIdList.toTypedArray()
                }
                val statisticalInfo = StatisticalInfo()
                statisticalInfo.isFastBus = true
                // The user and biz fields are filled only when mParam supplies them. The start and
                // end link ids come from the two stations' base_info.
                mParam?.user?.let {
                    statisticalInfo.driverId = it.passengerId
                    statisticalInfo.driverPhoneNum = it.phoneNum
                }
                mParam?.bizId?.let {
                    statisticalInfo.bizType = it.mapBizType
                }
                statisticalInfo.startLinkId = getOnStationBaseInfo.linkId
                statisticalInfo.endLinkId = getOffStationBaseInfo.linkId
                statisticalInfo.waypointLinkIdArray = linkIdArray
                DidiNavigation.startExtraRouteSearch(context, mMapInstance, extraRouteSearchOptions, statisticalInfo, object : ISearchRouteCallback {
                    override fun onBeginToSearch() {
                        PoiBaseLog.i(TAG, "onBeginToSearch()")
                    }

                    override fun onFinishToSearch(routs: ArrayList<NaviRoute>?, errorMsg: String?) {
                        PoiBaseLog.i(TAG, "onFinishToSearch() errorMsg== $errorMsg routs size== ${routs?.size}")
                        // The result is dropped after destroy(), without a map, or when there are
                        // no routes. Only the first route is drawn.
                        if (!created || mMapInstance == null || routs == null || routs.isEmpty()) {
                            return
                        }
                        val route = routs[0]
                        if (route != null) {
                            val routePoints = route.routePoints
                            if (routePoints == null || routePoints.isEmpty()) {
                                return
                            }
                            val options = LineOptions()
                            options.setMainRoute(true)
                            options.type(0)
                            options.aboveBuilding(true)
                            options.lineEndType(1)
                            options.width(MapUtil.dpToPx(context, 10f).toDouble())
                            options.zIndex(20)
                            options.directionArrow(true)
                            for (tmpPoint in routePoints) {
                                // Points that are null or have a 0.0 coordinate are left out of
                                // the line.
                                if (tmpPoint != null && tmpPoint.latitude != 0.0 && tmpPoint.longitude != 0.0)
                                    options.add(tmpPoint)
                            }
                            // Fewer than two usable points can't form a line, so it returns and
                            // any earlier route stays.
                            if (options.points == null || options.points.size < 2) {
                                return
                            }
                            val lineColorInfos = route.lineColorInfos
                            if (lineColorInfos != null && lineColorInfos.isNotEmpty()) {
                                options.multiColorLineInfo(lineColorInfos)
                            }
                            // The previous route group is removed just before the new line is
                            // added, so at most one route from this manager is shown.
                            mMapInstance.removeElementGroupByTag(TAG_ROUTE)
                            routeLine = mMapInstance.addLine(TAG_ROUTE, options)
                        }
                    }

                })
            }
        }

        // 以下是步行导航的路线（出发点-上车点、下车点-目的点）
        // 出发点-上车点
        val currentLocation = DIDILocationManager.getInstance(context).lastKnownLocation
        // Null when there is no last known location. It is still passed to the walking params as
        // the start point.
        val startPoint = if (currentLocation != null) LatLng(currentLocation.latitude, currentLocation.longitude) else null
        var getOnStationPoint: LatLng? = null
        val onStationPoiInfo = stationInfo.getOnStationPoi?.base_info
        if (onStationPoiInfo != null) {
            getOnStationPoint = LatLng(onStationPoiInfo.lat, onStationPoiInfo.lng)
        }
        val startWalkNaviParam = buildWalkLineParams(WalkScene.START, startPoint, getOnStationPoint, true)
        var startWalkNavi = this.startWalkNavi
        // The first call creates the manager and draws at once; later calls only hand over new
        // params. The remove-then-draw clears anything left from a manager of the same name.
        if (startWalkNavi == null) {
            startWalkNavi = WalkNavigationManager(context, mMapInstance, startWalkNaviParam, UrbanExpressLineManager::class.java.simpleName)
            startWalkNavi.removeWalkNavigationLine()
            startWalkNavi.drawWalkNavigationLine()
        } else {
            startWalkNavi.updateWalkNaviParam(startWalkNaviParam)
        }
        this.startWalkNavi = startWalkNavi

        // 下车点-目的点
        var getOffPoint: LatLng? = null
        val getOffStationPoiInfo = stationInfo.getOffStationPoi?.base_info
        if (getOffStationPoiInfo != null) {
            getOffPoint = LatLng(getOffStationPoiInfo.lat, getOffStationPoiInfo.lng)
        }
        // Null until updateOrderEndPoi has supplied a destination with base_info.
        var endPoint: LatLng? = null
        val endPoiInfo = orderEndPoi?.base_info
        if (endPoiInfo != null) {
            endPoint = LatLng(endPoiInfo.lat, endPoiInfo.lng)
        }
        // END leg, built with refresh while walking turned off.
        val endWalkNaviParam = buildWalkLineParams(WalkScene.END, getOffPoint, endPoint, false)
        var endWalkNavi = this.endWalkNavi
        if (endWalkNavi == null) {
            endWalkNavi = WalkNavigationManager(context, mMapInstance, endWalkNaviParam, UrbanExpressLineManager::class.java.simpleName)
            endWalkNavi.removeWalkNavigationLine()
            endWalkNavi.drawWalkNavigationLine()
        } else {
            endWalkNavi.updateWalkNaviParam(endWalkNaviParam)
        }
        this.endWalkNavi = endWalkNavi
    }

    companion object {

        private const val TAG = "UrbanExpressLineManager"

        private const val TAG_ROUTE = "tag_urban_express_line_route"

    }

}
