/*
 * Shows a cycling route, for either a bicycle or an e-bicycle, on the map during order
 * confirmation and lets the user switch between the two. requestRoute parses the JSON in
 * mParam.mapInfo and picks a default route id for each vehicle type. It then chooses a type from
 * the stored user preference, or the payload's default, and ticks the check button. getRoute
 * fetches the geometry from RideNavApi, and parseRes hands the points of the matching route to
 * updateRoute. The sceneActive flag, set by enter and cleared by leave, gates marker drawing,
 * route drawing, best-view fitting and late responses.
 */
package com.didi.map.flow.scene.order.confirm.compose.component

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.map.flow.R
import com.didi.map.flow.scene.order.confirm.compose.model.DoublePoint
import com.didi.map.flow.scene.order.confirm.compose.model.MpRouteDetail
import com.didi.map.flow.scene.order.confirm.compose.model.RideDataParam
import com.didi.map.flow.scene.order.confirm.compose.model.RideRouteDetailRes
import com.didi.map.flow.scene.order.confirm.compose.model.RideRouteReq
import com.didi.map.flow.scene.order.confirm.compose.model.getRideLatLng
import com.didi.map.flow.scene.order.confirm.compose.net.RideNavApi
import com.didi.map.flow.scene.order.confirm.normal.RideNavParam
import com.didi.map.flow.utils.MapUtil
import com.didi.map.flow.utils.getUserRideTypePreference
import com.didi.map.flow.utils.saveUserRideTypePreference
import com.didi.map.flow.widget.RideCheckButton
import com.didi.nav.driving.sdk.base.ContextStore
import com.didi.sdk.util.collection.CollectionUtil
import com.didichuxing.foundation.rpc.RpcService
import com.google.gson.Gson
import com.sdk.address.util.isNotNullOrEmpty
import com.sdk.poibase.PoiBaseLog
import java.io.IOException

class RideNavComponent(var mParam: RideNavParam?, val mMapView: MapView) : BaseNavComponent(mParam, mMapView) {

    /**
     * True only between enter and leave; async responses and draw calls check it so nothing is
     * drawn after the scene is left.
     */
    private var sceneActive = false
    /**
     * Handle of the pending route request, kept so the next getRoute can cancel it.
     */
    private var routeCall: Any? = null
    /**
     * Default route ids per type, filled by parseBicycleInfo; a blank value means the check button
     * cannot switch to that type.
     */
    private var bicycleRouteId = ""
    private var eBicycleRouteId = ""
    /**
     * Currently shown route id and type; they are sent in each request and used to pick the route
     * out of the response.
     */
    private var routeId = ""
    private var vehicleType = 1

    /**
     * The first listener handles the bicycle check and the second the e-bicycle check; when that
     * type has no route id, the check is only logged and no request is made.
     */
    private val rideCheckButton = RideCheckButton(mMapView.context).apply {
        visibility = View.VISIBLE
        setOnCheckedChangeListener({
            if (bicycleRouteId.isNotBlank()) {
                changeType(RideNavParam.VehicleType.BICYCLE.type, bicycleRouteId)
            }
            PoiBaseLog.i(TAG, "onBicycleChecked")
        },{
            if (eBicycleRouteId.isNotBlank()) {
                changeType(RideNavParam.VehicleType.E_BICYCLE.type, eBicycleRouteId)
            }
            PoiBaseLog.i(TAG, "onEleBicycleChecked")
        })
    }

    companion object {
        private const val TAG = "RideNavComponent"
        const val MAP_FLOW_MAP_RIDE_START_MARKER_TAG = "marker_start_ride"
        const val MAP_FLOW_MAP_RIDE_END_MARKER_TAG = "marker_end_ride"

    }

    /**
     * Unlike setRouteId, this does not touch the button, since the user's own check already
     * changed it. It reports the "type_id" selection, stores the type as the user preference and
     * then refetches the route.
     */
    private fun changeType(type: Int, id: String) {
        val selectedInfo = "${type}_$id"
        vehicleType = type
        mParam?.rideSelectedCallBack?.updateRideSelectedInfo(selectedInfo)
        routeId = id
        mMapView.context?.let {
            saveUserRideTypePreference(context = it, type = type)
        }
        getRoute()
    }

    fun getRideCustomView(): View {
        return rideCheckButton
    }

    /**
     * Does nothing until enter has run or when the map has no context; each marker is added only
     * if its point is present in startEndMarkerModel.
     */
    override fun addStartAndEndMarker() {
        if (!sceneActive) {
            PoiBaseLog.i(TAG, "addStartAndEndMarker Scene invalid!")
            return
        }
        mParam?.apply {
            if (this@RideNavComponent.mMapView.context != null) {
                startEndMarkerModel?.start?.let { startPoint ->
                    val startPointLatLng = LatLng(startPoint.lat, startPoint.lng)
                    mStartMarker = mapMapManager.addMarker(
                            this@RideNavComponent.mMapView,
                            MAP_FLOW_MAP_RIDE_START_MARKER_TAG,
                            R.drawable.map_icon_start_pin, startPointLatLng, 951
                        )
                    val view = createStartDoubleRowView(
                        this@RideNavComponent.mMapView.context,
                        startPoint.displayname
                    )
                    showInfoWindow(mStartMarker, view, this@RideNavComponent.mMapView.map)
                }

                startEndMarkerModel?.end?.let { endPoint ->
                    val endPointLatLng = LatLng(endPoint.lat, endPoint.lng)

                    mEndMarker = mapMapManager.addMarker(
                            this@RideNavComponent.mMapView,
                            MAP_FLOW_MAP_RIDE_END_MARKER_TAG,
                            R.drawable.map_icon_end_pin, endPointLatLng, 951
                        )
                    val view = createStartDoubleRowView(
                        this@RideNavComponent.mMapView.context,
                        endPoint.displayname
                    )
                    showInfoWindow(mEndMarker, view, this@RideNavComponent.mMapView.map)
                }
                PoiBaseLog.d(TAG, "add startend marker")
            }
        }
    }

    /**
     * The fields are cleared first so doBestView stops fitting the camera to markers that are
     * being removed.
     */
    override fun removeStartAndEndMarker() {
        mStartMarker = null
        mEndMarker = null
        mapMapManager.removeElementByTag(mapView, MAP_FLOW_MAP_RIDE_START_MARKER_TAG)
        mapMapManager.removeElementByTag(mapView, MAP_FLOW_MAP_RIDE_END_MARKER_TAG)
    }

    /**
     * Draws the polyline under a fixed tag so that removeRoute can find it again.
     */
    override fun addRoute(geoList: List<LatLng>?) {
        if (!sceneActive) {
            PoiBaseLog.i(TAG, "addRoute Scene invalid!")
            return
        }
        val mapView = mMapView
        if (mapView.context == null) {
            return
        }
        // A blank routeId becomes line id 0; any other value is parsed as a Long.
        val id = if (routeId.isNotBlank()) routeId.toLong() else 0L
        mLine = mapMapManager.addLine(mapView,
            id,
            geoList,
            "mapflow_ride_route_tag",
            4,
            1,
            MapUtil.dpToPx(mapView.context, 8f).toFloat(),
            10,
            Color.parseColor("#14D0B4"))
        // The end bubble goes on the last point and the start bubble on the first; both are
        // skipped for a null or empty list.
        geoList?.apply {
            takeIf { this.isNotNullOrEmpty() }
                ?.let {
                    mapMapManager.drawStartEndPointMarker(
                        mapView, it[size - 1],
                        "BUBBLE_END_MARKER_RIDE", R.drawable.bubble_route_end_marker
                    )
                    mapMapManager.drawStartEndPointMarker(
                        mapView, it[0],
                        "BUBBLE_START_MARKER_RIDE", R.drawable.bubble_route_start_marker
                    )
                }
        }
        PoiBaseLog.i(TAG, "add route")
        // Asks the listener to refit the camera now that the line exists.
        mParam?.navMapListener?.notifyDoBestView()
    }

    /**
     * Removes the line and both bubble markers by the same tags that addRoute used.
     */
    override fun removeRoute() {
        mLine = null
        mapMapManager.removeElementByTag(mapView, "mapflow_ride_route_tag")
        mapMapManager.removeElementByTag(mapView, "BUBBLE_END_MARKER_RIDE")
        mapMapManager.removeElementByTag(this@RideNavComponent.mMapView, "BUBBLE_START_MARKER_RIDE")
        PoiBaseLog.i(TAG, "remove route")
    }

    /**
     * The flag is raised before super.enter, so any drawing that the base class triggers on entry
     * is allowed.
     */
    override fun enter() {
        sceneActive = true
        super.enter()
        PoiBaseLog.i(TAG, "enter")
    }

    /**
     * The flag is lowered only after super.leave, so clean-up done by the base class still runs
     * while the scene counts as active.
     */
    override fun leave() {
        super.leave()
        sceneActive = false
        PoiBaseLog.i(TAG, "leave")
    }

    override fun doBestView(padding: Padding?) {
        if (!sceneActive) {
            // scene invalid
            return
        }

        val startMarker = mStartMarker
        val endMarker = mEndMarker
        val line = mLine
        // The camera is fitted only when at least one pin exists, so a line on its own is never
        // fitted.
        if (startMarker == null && endMarker == null) {
            PoiBaseLog.i(
                TAG,
                "ride doBestView mStartMarker=$startMarker is null or mEndMarker=$endMarker null"
            )
            return
        }
        PoiBaseLog.i(TAG, "ride doBestView padding = $padding")
        // Gathers whichever of the start pin, end pin and line are present; for example, with only
        // the end pin and the line, two elements are fitted.
        val elementList = ArrayList<IMapElement>()
        if (startMarker != null) {
            elementList.add(startMarker)
        }
        if (endMarker != null) {
            elementList.add(endMarker)
        }
        if (line != null) {
            elementList.add(line)
        }
        mapMapManager.doBestView(padding, elementList, mapView)
    }

    /**
     * A null or empty mapInfo is only logged; otherwise parsing leads on, through setRouteId, to a
     * network request.
     */
    override fun requestRoute() {
        val mapInfo = mParam?.mapInfo
        if (TextUtils.isEmpty(mapInfo)) {
            PoiBaseLog.i(TAG, "ride info null")
        } else {
            parseBicycleInfo(mapInfo!!)
        }
    }

    /**
     * Builds the request from the current routeId and vehicleType, so both must be set before this
     * call. The user token and id fall back to empty strings when missing.
     */
    fun getRoute() {
        // 请求单车路线
        val req = RideRouteReq()
        mParam?.apply {
            // Fills the shared ContextStore from the map view only when it is still empty.
            if (ContextStore.getContext() == null) {
                this@RideNavComponent.mMapView.context?.let {
                    ContextStore.setContext(it)
                }
            }
            req.token = userInfoGetter?.token ?: ""
            req.userId = userInfoGetter?.passengerId?.toString() ?: ""
            startEndMarkerModel?.start?.let {
                req.srcPoint =
                    DoublePoint(it.lat.toFloat(), it.lng.toFloat(), it.poi_id, it.displayname)
            }
            startEndMarkerModel?.end?.let {
                req.dstPoint =
                    DoublePoint(it.lat.toFloat(), it.lng.toFloat(), it.poi_id, it.displayname)
            }
        }
        req.routeId = routeId
        req.vehicleType = vehicleType
        // Any earlier request is cancelled before a new one is issued, so quick type switches do
        // not leave several requests in flight.
        RideNavApi.getInstance().cancel(routeCall)
        routeCall = RideNavApi.getInstance().getBicyclingRoute(req, object : RpcService.Callback<RideRouteDetailRes> {
                override fun onFailure(e: IOException) {
                    PoiBaseLog.i(TAG, "req route failed $e")
                    updateRoute(null)
                }

                override fun onSuccess(rideRouteDetailRes: RideRouteDetailRes?) {
                    // Only retCode 0 is drawn; a non-zero code or a null body is just logged and
                    // leaves the map unchanged, while an IOException clears the route with null.
                    if (rideRouteDetailRes != null && rideRouteDetailRes.retCode == 0) {
                        //图上添加路线
                        parseRes(rideRouteDetailRes)
                        return
                    }
                    PoiBaseLog.i(TAG, "req route failed ${rideRouteDetailRes?.retCode}")
                }
            })
    }

    /**
     * May run after the user has left the scene, so a late response is discarded.
     */
    fun parseRes(rideRouteDetailRes: RideRouteDetailRes) {
        if (!sceneActive) {
            //already leave the scene
            PoiBaseLog.i(TAG, "parseRes scene leave")
            return
        }
        val rideRouteDetails = rideRouteDetailRes.rideRouteDetails
        if (rideRouteDetails.isNullOrEmpty()) {
            //route detail is null or empty
            PoiBaseLog.i(TAG, "parseRes ridedetail null")
            return
        }
        //parse and draw route
        var mpRouteDetail: MpRouteDetail? = null
        for (rideRouteDetail in rideRouteDetails) {
            val routeDetail = rideRouteDetail.routeDetailList
            // Takes the first route of the first entry whose type matches the selected vehicleType
            // and whose route list is not empty; if none matches, null geometry is passed on.
            if (rideRouteDetail.vehicleType == vehicleType && !CollectionUtil.isEmpty(routeDetail)) {
                mpRouteDetail = routeDetail!![0]
                break
            }
        }
        val useVehicleType =
            if (mpRouteDetail != null) vehicleType else RideNavParam.VehicleType.BICYCLE.type
        updateRoute(getRideLatLng(mpRouteDetail?.geoList))
        PoiBaseLog.i(TAG, "parse res suc")
    }

    /**
     * Malformed JSON is caught and logged, and the method returns with no state change.
     */
    fun parseBicycleInfo(info: String) {
        var mapInfo: RideDataParam? = null
        try {
            mapInfo = Gson().fromJson(info, RideDataParam::class.java)
        } catch (e: Exception) {
            PoiBaseLog.i(TAG, "parse :$e")
        }
        if (mapInfo == null) {
            PoiBaseLog.i(TAG, "parseBicycleInfo empty")
            return
        }
        val context = this.mMapView.context
        var userType = getUserRideTypePreference(context = context)
        // A stored value of zero or below counts as no preference, so the payload's defaultType is
        // used.
        if (userType <= 0) {
            userType = mapInfo.defaultType
        }
        val bicycleInfo = mapInfo.getRideData(RideNavParam.VehicleType.BICYCLE.type)
        val eBicycleInfo = mapInfo.getRideData(RideNavParam.VehicleType.E_BICYCLE.type)
        // Each type keeps the id of its first route flagged isDefault; the stored id is replaced
        // only when that id differs.
        val bicycleRouteData = bicycleInfo?.routeDetail?.find { it.isDefault() }
        if (bicycleRouteData != null && !TextUtils.equals(bicycleRouteId, bicycleRouteData.routeId)) {
            bicycleRouteId = bicycleRouteData.routeId
            PoiBaseLog.i(TAG, "b routeId update")
        }
        val eBicycleRouteData = eBicycleInfo?.routeDetail?.find { it.isDefault() }
        if (eBicycleRouteData != null && !TextUtils.equals(eBicycleRouteId, eBicycleRouteData.routeId)) {
            eBicycleRouteId = eBicycleRouteData.routeId
            PoiBaseLog.i(TAG, "e routeId update")
        }
        // Only the bicycle type selects the bicycle data; any other type selects the e-bicycle
        // data. If the chosen data is null, routeId keeps its previous value.
        val selectedRouteData =
            if (userType == RideNavParam.VehicleType.BICYCLE.type) bicycleRouteData else eBicycleRouteData
        selectedRouteData?.routeId?.apply {
            routeId = this
        }
        vehicleType = userType
        // The selection is reported as "type_routeId"; for example, type 2 with route "987" gives
        // "2_987".
        mParam?.rideSelectedCallBack?.updateRideSelectedInfo("${userType}_$routeId")
        saveUserRideTypePreference(context = context, type = vehicleType)
        setRouteId(routeId, vehicleType)
    }

    /**
     * Any type other than the e-bicycle type ticks the bicycle button; after that the route is
     * requested again.
     */
    fun setRouteId(routeId: String, type: Int) {
        val selectType =
            if (type == RideNavParam.VehicleType.E_BICYCLE.type) RideNavParam.VehicleType.E_BICYCLE
            else RideNavParam.VehicleType.BICYCLE
        rideCheckButton.let {
            it.setTypeChecked(selectType)//check按钮更新
        }
        PoiBaseLog.i(TAG, "update routeId = $routeId,type = $type")
        getRoute()
    }

    /**
     * Returns the stored ride type and the current route id, joined by '_'.
     */
    fun updateRideSelectedType(): String {
       // When the map view has no context, the left part prints as "null", giving for example
       // "null_987".
       return "${mMapView.context?.let { getUserRideTypePreference(context = it).toString() }}_${routeId}"
    }
}
