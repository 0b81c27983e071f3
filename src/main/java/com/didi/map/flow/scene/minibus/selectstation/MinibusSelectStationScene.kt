/*
 * Shows a minibus line on the map as station markers joined by a searched route line, and lets the
 * caller mark one station as the boarding stop and one as the alighting stop. enter() saves and
 * switches the map style, takes the stations and chosen stops from the scene parameter, and
 * registers a zoom listener; leave() undoes all of this. updatePassStationPoiList() must run
 * first, because both stop setters do nothing while the station list is null or empty. The stop
 * setters swap an ordinary station marker for a stop marker at the same coordinates. Every zoom
 * change can show or hide the names of the other stations.
 */
package com.didi.map.flow.scene.minibus.selectstation

import android.content.Context
import android.text.TextUtils

import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Line
import com.didi.common.map.model.Padding
import com.didi.common.navigation.DidiNavigation
import com.didi.common.navigation.callback.navi.ISearchRouteCallback
import com.didi.common.navigation.data.NaviRoute
import com.didi.common.navigation.data.StatisticalInfo
import com.didi.common.map.model.LineOptions
import com.didi.map.element.draw.marker.MiniBusMapElementController
import com.didi.map.element.utils.LatLngUtil
import com.didi.map.flow.R
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.flow.utils.MapUtil
import com.didi.map.flow.utils.ZIndexUtil
import com.didi.sdk.map.LocationHelper
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.poibase.L

/**
 * 实时公交选择上下车站点地图
 */
class MinibusSelectStationScene(mSceneParam: MinibusSelectStationSceneParam?, mMapView: MapView?, mComponentManager: ComponentManager?) :
    ISelectStationSceneController, IScene {

    /**
     * TAG_ROUTE_ELEMENTS tags the route line's element group, so leave() and a list refresh can
     * remove the line with one call.
     */
    companion object {
        private const val TAG = "MinibusSelectStationScene"
        private const val SCENE_ID = "MINIBUS_SELECT_STATION_SCENE_ID"

        //绘制公交路线的group，方便删除
        internal const val TAG_ROUTE_ELEMENTS = "tag_minibus_select_station_route"

        //显示途径站点名称的默认最小缩放级别
        private const val DEFAULT_ZOOM_SHOW_SMALL_STATION_NAME = 14.0
    }

    /**
     * Set by enter() and cleared by leave(); a route search result that arrives after leave() is
     * dropped when this is false.
     */
    private var entered = false

    //是否显示站名模式，1表示显示所有的站名，2表示隐藏上下车站点以外的站名
    private var nameDisplayMode = 1

    private val param: MinibusSelectStationSceneParam? = mSceneParam
    protected val mapView: MapView? = mMapView
    protected val componentManager: ComponentManager? = mComponentManager
    protected val context: Context? = mSceneParam?.context
    //记录第一次进入公交地图时候地图的样子，离开页面时恢复地图状态
    private var originalMapStyle = 3
    /**
     * The drawn route line, or null until a search returns; doBestView includes it in the framed
     * elements.
     */
    private var routeLine: Line? = null
    /**
     * The padding from the last doBestView call, reused when the route line arrives later.
     */
    private var padding: Padding = Padding()
    private val elementController = MiniBusMapElementController(context, mapView?.getMap())

    /**
     * The stops are cached as elements of this list rather than as the objects passed in, so
     * indexOf() can later find a stop's original position.
     */
    private var passStationPoiList: List<MinibusStationPoi>? = null
    private var getOnPoi: MinibusStationPoi? = null
    private var getOffPoi:  MinibusStationPoi? = null

    /**
     * Ordinary stations get zIndexBase minus their list index, so earlier stations draw above
     * later ones: index 0 gives zIndexBase and index 3 gives zIndexBase - 3.
     */
    private val zIndexBase = ZIndexUtil.getZIndex(33)

    /**
     * Only zoom changes are acted on, with hideOnOffPoint false, so a zoom change in mode 2 never
     * hides names again.
     */
    private val zoomChangeListener = object : Map.OnZoomChangeListener {
        override fun onZoomChange(zoom: Double) {
            updatePassStationNameVisibility(zoom, false)
        }

        override fun onZoomChangeFinish() {}
    }

    /**
     * 更新下车/上车/站点隐藏的时候对于其他站点markInfo的更新
     * @param zoomSize  当前地图的缩放等级
     * @param hideOnOffPoint 缩放等级不足时是否重新隐藏站名
     */
    private fun updatePassStationNameVisibility(zoomSize: Double, hideOnOffPoint: Boolean) {
        // Nothing happens until both the boarding and the alighting stop are set, because of these
        // two early returns.
        val getOnAddress = getOnPoi?.stationPoi?.base_info ?: return
        val getOffAddress = getOffPoi?.stationPoi?.base_info ?: return
        // The threshold comes from the scene parameter when present and defaults to 14.0
        // otherwise.
        val showSmallElementZoom = param?.markerNameDisplayMinLevel?.minZoomLevel ?: DEFAULT_ZOOM_SHOW_SMALL_STATION_NAME

        // Example with threshold 14: in mode 1 at zoom 13 the names are hidden and the mode
        // becomes 2. In mode 2 at zoom 15 they are shown and the mode becomes 1. In mode 2 at zoom
        // 13 they are hidden only when hideOnOffPoint is true.
        when (nameDisplayMode) {
            1 -> {
                if (zoomSize < showSmallElementZoom) {
                    hidePassStationName()
                }
            }
            2 -> {
                if (zoomSize >= showSmallElementZoom) {
                    showPassStationName()
                } else if (hideOnOffPoint) {
                    hidePassStationName()
                }
            }
            else -> {
                if (zoomSize >= showSmallElementZoom) {
                    showPassStationName()
                } else {
                    hidePassStationName()
                }
            }
        }
    }

    /**
     * 移除与指定经纬度相同的站点marker
     */
    private fun removeSameStationMarker(latLng: LatLng): Boolean {
        // Takes the first marker whose coordinates match; the log and the return value show
        // whether one was found and removed.
        val station = elementController.stationMarkers.find { LatLngUtil.isSameLatLng(it?.latLng, latLng) }
        L.i(TAG, "findAndRemoveSameStationPoi() resultMarker== ${station?.addressName}")
        return elementController.removeStationMarker(station)
    }

    /**
     * 关闭上下车站点以外的站名显示
     */
    private fun hidePassStationName() {
        L.i(TAG, "hidePassStationName()")
        // The mode flips to 2 before any marker changes, so the next zoom change compares against
        // mode 2.
        nameDisplayMode = 2

        // The two stop markers keep their labels. When a stop has no base_info, its LatLng is null
        // and no marker is spared for it.
        val getOnLatLng = getOnPoi?.stationPoi?.base_info?.let { LatLng(it.lat, it.lng)  }
        val getOffLatLng = getOffPoi?.stationPoi?.base_info?.let { LatLng(it.lat, it.lng)  }
        elementController.stationMarkers
                .filter {
                    (!LatLngUtil.isSameLatLng(it?.latLng, getOnLatLng)) && (!LatLngUtil.isSameLatLng(it?.latLng, getOffLatLng))
                }
                .forEach {
                    it?.textMarker?.isVisible = false
                }
    }


    /**
     * 打开站名显示
     */
    private fun showPassStationName() {
        L.i(TAG, "showPassStationName()")
        // Every station label is shown again, including the stop labels that hidePassStationName
        // left visible.
        nameDisplayMode = 1
        elementController.stationMarkers.forEach {
            it?.textMarker?.isVisible = true
        }
    }

    /**
     * The padding is stored even when there is nothing to frame, so a route line that arrives
     * later is framed with it.
     */
    override fun doBestView(padding: Padding) {
        L.i(TAG, "doBestView() padding== $padding")
        this.padding = padding

        // Collects the station markers and the route line, when they exist, as the elements the
        // camera must fit.
        val markers = arrayListOf<IMapElement>().apply {
            elementController.stationMarker?.let {
                if (it.isNotEmpty()) {
                    addAll(it)
                }
            }
            routeLine?.let { add(it) }
        }
        if (markers.isNotEmpty()) {
            mapView?.getMap()?.let { map ->
                BestViewUtil.doBestView(map, true, markers, null, padding)
            }
        }
    }

    /**
     * The whole body runs only when a context exists; without one, entered stays false and the
     * scene draws nothing.
     */
    override fun enter() {
        context?.let { contextL ->
            L.i(TAG, "enter()")
            entered = true
            // The location manager is obtained from the application context, and the product id is
            // set only when the parameter supplies a biz id getter.
            DIDILocationManager.getInstance(contextL.applicationContext).setBusinessNetUnion(true)
            param?.bizIdGetter?.let {
                DIDILocationManager.getInstance(contextL.applicationContext).setProductId(it.bizId.toString())
            }
            componentManager?.filterComponentsWhenSceneChanged(null, null)
            mapView?.getMapAsync {
            }
            LocationHelper.getInstance().getLocation().setLocationMarkerVisible(false)
            // Saves the current map style before forcing style 3; leave() writes the saved value
            // back. If no map is available, 3 is stored.
            originalMapStyle = mapView?.getMap()?.getMapStyle() ?: 3
            mapView?.getMap()?.setMapStyle(3)

            // The stations are applied before the stops, because both stop setters need a
            // non-empty station list.
            param?.let {
                //更新传递过来的数据
                if(it.passStationPoiList != null && it.passStationPoiList!!.isNotEmpty()){
                    updatePassStationPoiList(it.passStationPoiList)
                }

                it.getOnStationPoi?.let { point ->
                    updateGetOnStationPoi(point)
                }

                it.getOffStationPoi?.let { point ->
                    updateGetOffStationPoi(point)
                }

            }

            mapView?.getMap()?.apply {
                // Removing the listener before adding it keeps a repeated enter() from registering
                // it twice.
                removeOnZoomChangeListener(zoomChangeListener)
                addOnZoomChangeListener(zoomChangeListener)
            }
        }
    }

    override fun getID(): String {
        return SCENE_ID
    }

    override fun leave() {
        L.i(TAG, "leave()")
        // Cleared first, so a route callback still in flight after this point is ignored.
        entered = false
        mapView?.getMap()?.apply {
            mapStyle = originalMapStyle
            // Removes the route line by its group tag, then clears the station markers and all
            // cached stops, so a later enter() starts from an empty map.
            removeElementGroupByTag(TAG_ROUTE_ELEMENTS)
            removeOnZoomChangeListener(zoomChangeListener)
        }
        //恢复状态
        routeLine = null
        elementController.removeStationMarkers()

        passStationPoiList = null
        getOnPoi = null
        getOffPoi = null
    }

    override fun updateGetOffStationPoi(stationPoi: MinibusStationPoi?) {
        // Does nothing at all unless updatePassStationPoiList has stored a non-empty list.
        passStationPoiList?.let {
            if (it.isNotEmpty()) {
                //如果上次设置过下车站点，找到后remove掉，重新添加非停靠站点marker
                getOffPoi?.stationPoi?.base_info?.apply {
                    // Undoes the previous alighting stop: its marker is removed by coordinates and
                    // an ordinary station marker is added back at the same spot.
                    L.i(TAG, "updateGetOffStationPoi() 之前设置过下车站点，开始查找下车站点Marker!")
                    //直接根据经纬度删除
                    val ret = removeSameStationMarker(LatLng(lat, lng))
                    L.i(TAG, "updateGetOffStationPoi() 移除下车站点: result== $ret")
                    if (ret) {
                        // indexOf returns -1 when the cached stop is not in the list, which gives
                        // z-index zIndexBase + 1.
                        val order = passStationPoiList?.indexOf(getOffPoi) ?: -1
                        //添加router station Marker
                        elementController.addStationMarkers(listOf(getOffPoi?.stationPoi), true, getOffPoi?.stationIcon, R.drawable.map_intelli_bus_station_icon, 10f, 4, zIndexBase - order, 16, 0.8889f)
                        // Cleared only when the old marker was found; otherwise the previous stop
                        // stays cached.
                        getOffPoi = null
                    }
                }

                val baseInfo = stationPoi?.stationPoi?.base_info
                // Passing null, or a stop without base_info, just clears the selection. Hidden
                // names are restored here, since mode 2 only hides labels while stops are set.
                if (stationPoi == null || baseInfo == null) {
                    //没有新的下车站点时恢复站名显示
                    if (nameDisplayMode == 2) {
                        showPassStationName()
                    }
                    return
                }
                baseInfo.apply {
                    val latLng = LatLng(lat, lng)
                    //直接根据经纬度删除
                    val ret = removeSameStationMarker(latLng)
                    L.i(TAG, "updateGetOffStationPoi() 移除途径站点:result== $ret")
                    // The stop marker is added only when an ordinary station already sits at these
                    // coordinates, so a stop that is not on the line is not drawn.
                    if (ret) {
                        // Without a station icon URL the marker is drawn fully opaque; with one,
                        // alpha is 0.8444. The z-index of 29 keeps the alighting stop above the
                        // boarding stop, which uses 26.
                        val alpha = if (TextUtils.isEmpty(stationPoi.stationIcon)) 1.0f else 0.8444f
                        //添加下车站点marker
                        elementController.addStationMarkers(listOf(stationPoi.stationPoi), true, stationPoi.stationIcon, R.drawable.intelligent_minibus_stopoff_station_icon, 12f, 4, ZIndexUtil.getZIndex(29), 16, alpha)
                        //在站点列表中查找此站点并缓存
                        passStationPoiList?.firstOrNull { poi ->
                            poi?.stationPoi?.base_info?.let { info -> LatLngUtil.isSameLatLng(latLng, LatLng(info.lat, info.lng)) } == true
                        }?.let { poi -> getOffPoi = poi }
                        // If no list entry matches the coordinates, getOffPoi keeps whatever value
                        // it had before.
                        L.i(TAG, "updateGetOffStationPoi() 缓存的站点: ${getOffPoi?.stationPoi?.base_info?.displayname}")
                        //更新途径站点名称显示
                        updatePassStationNameVisibility(mapView?.getMap()?.cameraPosition?.zoom ?: DEFAULT_ZOOM_SHOW_SMALL_STATION_NAME, true)
                    }
                }
            }
        }
    }

    /**
     * Mirrors updateGetOffStationPoi for the boarding stop, with the get-on icon and z-index 26;
     * the same early returns and caching rules apply.
     */
    override fun updateGetOnStationPoi(stationPoi: MinibusStationPoi?) {
        passStationPoiList?.let {
            if (it.isNotEmpty()) {
                //如果上次设置过上车站点，找到后remove掉，重新添加非停靠站点marker
                getOnPoi?.stationPoi?.base_info?.apply {
                    L.i(TAG, "updateGetOnStationPoi() 之前设置过上车站点，开始查找上车站点Marker!")
                    //直接根据经纬度删除
                    val ret = removeSameStationMarker(LatLng(lat, lng))
                    L.i(TAG, "updateGetOnStationPoi() 移除上车站点: result== $ret")
                    if (ret) {
                        // An order of -1, for a stop missing from the list, restores the marker at
                        // zIndexBase + 1.
                        val order = passStationPoiList?.indexOf(getOnPoi) ?: -1
                        //添加router station Marker
                        elementController.addStationMarkers(listOf(getOnPoi?.stationPoi), true, getOnPoi?.stationIcon, R.drawable.map_intelli_bus_station_icon, 10f, 4, zIndexBase - order, 16, 0.8889f)
                        getOnPoi = null
                    }
                }

                val baseInfo = stationPoi?.stationPoi?.base_info
                if (stationPoi == null || baseInfo == null) {
                    //没有新的上车站点时恢复站名显示
                    if (nameDisplayMode == 2) {
                        showPassStationName()
                    }
                    return
                }
                baseInfo.apply {
                    val latLng = LatLng(lat, lng)
                    //直接根据经纬度删除
                    val ret = removeSameStationMarker(latLng)
                    L.i(TAG, "updateGetOnStationPoi() 移除途径站点:result== $ret")
                    if (ret) {
                        val alpha = if (TextUtils.isEmpty(stationPoi.stationIcon)) 1.0f else 0.8444f
                        //添加上车站点marker
                        elementController.addStationMarkers(listOf(stationPoi.stationPoi), true, stationPoi.stationIcon, R.drawable.intelligent_minibus_geton_station_icon, 12f, 4
                            , ZIndexUtil.getZIndex(26), 16, alpha)
                        //在站点列表中查找此站点并缓存
                        passStationPoiList?.firstOrNull { poi ->
                            poi?.stationPoi?.base_info?.let { info -> LatLngUtil.isSameLatLng(latLng, LatLng(info.lat, info.lng)) } == true
                        }?.let { poi -> getOnPoi = poi }
                        L.i(TAG, "updateGetOnStationPoi() 缓存的站点: ${getOnPoi?.stationPoi?.base_info?.displayname}")
                        //更新途径站点名称显示
                        updatePassStationNameVisibility(mapView?.getMap()?.cameraPosition?.zoom ?: DEFAULT_ZOOM_SHOW_SMALL_STATION_NAME, true)
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole line: every marker, the route line and both stops are cleared, so callers
     * must set the stops again after this call.
     */
    override fun updatePassStationPoiList(stationPoiList: List<MinibusStationPoi>?) {
        L.i(TAG, "updatePassStationPoiList() station size== ${stationPoiList?.size}")
        this.passStationPoiList = stationPoiList
        //重新添加marker
        elementController.removeStationMarkers()
        mapView?.getMap()?.removeElementGroupByTag(TAG_ROUTE_ELEMENTS)
        routeLine = null
        getOnPoi = null
        getOffPoi = null
        //画出站点和路线
        stationPoiList?.let {
            if (it.isNotEmpty()) {
                //遍历途径站点列表，在地图上绘制站点
                var index = 0
                it.forEach { poiItem ->
                    poiItem?.let { item ->
                        if (item.stationPoi != null ) {
                            // Null items draw nothing, but the index still advances, so each
                            // marker's z-index matches its list position, as indexOf expects
                            // later.
                            elementController.addStationMarkers(listOf(item.stationPoi), true, item.stationIcon, R.drawable.map_intelli_bus_station_icon, 10f, 4, zIndexBase - index, 16, 0.8889f)
                        }
                    }
                    index++
                }

                //重置站名显示状态
                nameDisplayMode = 1
                // The mode is reset to 1 and a route is requested only for a non-empty list; an
                // empty list just leaves the map cleared.
                context?.let { requestAndDrawRoute(it, stationPoiList) }
            }
        }
    }

    //单独绘制路线
    private fun requestAndDrawRoute(context: Context, data: List<MinibusStationPoi>?) {
        L.i(TAG, "requestAndDrawRoute() data size== ${data?.size ?: 0}")
        mapView?.getMap()?.let {
            // At least two stations are needed. The first is the origin, the last is the
            // destination, and the ones in between are waypoints: four stations give origin 0,
            // destination 3 and waypoints 1 and 2.
            if (data != null && data.size >= 2) {
                val stations = data.toMutableList()
                // If the first or last station has no base_info, the search is not started.
                val startPoi = stations.removeFirstOrNull()?.stationPoi?.base_info ?: return
                val endPoi = stations.removeLastOrNull()?.stationPoi?.base_info ?: return
                val startLatLng = LatLng(startPoi.lat, startPoi.lng)
                val endLatLng = LatLng(endPoi.lat, endPoi.lng)
                var wayPoints: ArrayList<LatLng>? = null
                var waybpintLinkIdList: ArrayList<String>? = null
                // Waypoints without base_info are skipped, so the waypoint list can be shorter
                // than the inner station list. A missing linkId is sent as an empty string,
                // keeping the link ids aligned with the waypoint coordinates.
                if (stations.isNotEmpty()) {
                    wayPoints = arrayListOf()
                    waybpintLinkIdList = arrayListOf()
                    stations.forEach { pointItem ->
                        pointItem?.stationPoi?.base_info?.apply {
                            wayPoints.add(LatLng(lat, lng))
                            waybpintLinkIdList.add(linkId ?: "")
                        }
                    }
                }
                L.i(TAG, "requestAndDrawRoute() waypoint size== ${waybpintLinkIdList?.size}")

                //发起公交路线搜索
                val extraOptions = DidiNavigation.ExtraRouteSearchOptions(startLatLng, endLatLng).apply {
                    // A single route is requested, passing through the inner stations in list
                    // order.
                    isMultiRoutes = false
                    passByPointList = wayPoints
                }

                val statisticalInfo = StatisticalInfo()
                statisticalInfo.isFastBus = true
                // The passenger id and phone number go into the driver fields of the statistics
                // record.
                param?.userGetter?.let {
                    statisticalInfo.driverId = it.passengerId
                    statisticalInfo.driverPhoneNum = it.phoneNum
                }
                param?.bizIdGetter?.let {
                    statisticalInfo.bizType = it.mapBizType
                }
                statisticalInfo.startLinkId = startPoi.linkId
                statisticalInfo.endLinkId = endPoi.linkId
                statisticalInfo.waypointLinkIdArray = waybpintLinkIdList?.toTypedArray()

                DidiNavigation.startExtraRouteSearch(context, it, extraOptions, statisticalInfo, object : ISearchRouteCallback {
                    override fun onBeginToSearch() {
                        L.i(TAG, "onBeginToSearch()")
                    }

                    override fun onFinishToSearch(routs: ArrayList<NaviRoute>?, errorMsg: String?) {
                        L.i(TAG, "onFinishToSearch() errorMsg== $errorMsg routs size== ${routs?.size}")
                        // The callback can arrive after leave(); the check keeps a result from
                        // drawing on a scene that has been left.
                        if (!entered) {
                            return
                        }
                        if (routs != null && routs.isNotEmpty()) {
                            // Only the first returned route is drawn.
                            val route = routs[0]
                            val points = route?.routePoints
                            if (points != null && points.isNotEmpty()) {
                                val lineOpt = LineOptions().apply {
                                    setMainRoute(true)
                                    type(0)
                                    aboveBuilding(true)
                                    lineEndType(1)
                                    width(MapUtil.dpToPx(context, 10f).toDouble())
                                    zIndex(20)
                                    directionArrow(true)
                                }

                                points.forEach { point ->
                                    if (point != null && point.latitude != 0.0 && point.longitude != 0.0) {
                                        lineOpt.add(point)
                                    }
                                }

                                // A line is added only if at least two points remain after
                                // filtering; the multi-color info is applied only when the route
                                // carries some.
                                if (lineOpt.points != null && lineOpt.points.size >= 2) {
                                    val lineColorInfo = route.lineColorInfos
                                    if (lineColorInfo != null && lineColorInfo.isNotEmpty()) {
                                        lineOpt.multiColorLineInfo(lineColorInfo)
                                    }

                                    // The line joins the tagged group so it can be removed later,
                                    // and the camera is then refitted with the padding stored
                                    // earlier.
                                    routeLine = it.addLine(TAG_ROUTE_ELEMENTS, lineOpt)
                                    doBestView(padding)
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Pausing and resuming leave the scene's markers, route and listener untouched.
     */
    override fun onPause() {
    }

    override fun onResume() {
    }

}
