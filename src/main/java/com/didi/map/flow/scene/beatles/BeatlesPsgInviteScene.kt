/*
 * Runs a passenger invite map scene: enter() forces a fixed map style, turns on tap-to-center zoom
 * and registers a gesture listener, and leave() undoes these and destroys the components. The two
 * update methods build a markers component and a single route from an ordered point list, and
 * doBestView fits the camera to those markers, the route line and, when the user is near, the
 * location markers. Each time the map settles, the listener checks whether the markers' combined
 * screen box leaves the padded screen and reports the result to the reset-button listener.
 * isSceneValid, true only between enter and leave, gates both best view and that check.
 */
package com.didi.map.flow.scene.beatles

import android.graphics.Rect
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.beatles.BeatlesAllMarkers
import com.didi.map.flow.component.beatles.BeatlesSingleRoute
import com.didi.map.flow.component.beatles.ISingleRouteCallback
import com.didi.map.flow.model.BeatlesSingleRouteInfo
import com.didi.map.flow.model.BeatlesSingleRouteModel
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.beatles.controller.IBeatlesInviteController
import com.didi.map.flow.scene.beatles.param.BeatlesInviteSceneParam
import com.didi.map.flow.scene.beatles.param.BeatlesPointModel
import com.didi.map.flow.scene.global.IShowResetButtonListener
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.flow.utils.LatlngUtil
import com.didi.map.flow.utils.MapFlowApolloUtils
import com.didi.map.flow.utils.MapFlowOmegaUtils
import com.didi.map.flow.utils.MapUtil
import com.didi.sdk.map.LocationHelper
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.WindowUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.poibase.PoiBaseLog

/**
 * 乘客邀请场景
 */
class BeatlesPsgInviteScene(val param: BeatlesInviteSceneParam
                            , val mapView: MapView, val manager: ComponentManager) : IScene, IBeatlesInviteController {

    /**
     * Replaced on every update call; read by doBestView and the reset-button check, and destroyed
     * in leave.
     */
    var allMarkers: BeatlesAllMarkers? = null
    /**
     * Null until the first doBestView, which stores left/right 15 with the caller's top/bottom;
     * checkResetButtonNeedShow uses it as the visible-area inset.
     */
    var safePadding: Padding? = null

    /**
     * Set true at the end of enter's map setup and false first in leave; doBestView and
     * onMapStable return early while it is false.
     */
    var isSceneValid = false
    /**
     * Last list given to checkAndInitCarRoute4; doBestView compares only its first entry against
     * the user's location.
     */
    private var pointModels: List<BeatlesPointModel>? = null
    private var showResetButtonListener: IShowResetButtonListener? = null
    private var singleRoute: BeatlesSingleRoute? = null

    companion object {
        const val ID = "BEATLES_PSG_INVITE_SCENE_ID"
        const val TAG = "BeatlesPsgInviteScene "
    }

    override fun getID(): String {
        return ID
    }

    private val defaultPadding = Padding(0, 0, 0, 0)

    /**
     * Gathers markers, optional location markers and the route polyline into one list and hands it
     * to BestViewUtil with the caller's padding.
     */
    override fun doBestView(padding: Padding) {
        PoiBaseLog.i(TAG, "${hashCode()}--doBestView()")
        if (!isSceneValid) {
            return
        }
        safePadding = Padding(15, padding.top
                , 15, padding.bottom)
        val list = ArrayList<IMapElement>()
        allMarkers?.getMapElements()?.let {
            list.addAll(it)
        }
        // Location markers are added only when the last known location is closer to the first
        // point than the configured limit, so a far-away user does not stretch the camera.
        pointModels?.getOrNull(0)?.let { firstPointModel ->
            LatlngUtil.getLastLatLng(mapView.context)?.let {
                if (MapUtil.getDistance(it, firstPointModel.latLng) < MapFlowApolloUtils.getMapBestviewDefaultDistanceLimit()) {
                    mapView.map.getElementGroup("map_location_tag")?.let {locationMarkers->
                        list.addAll(locationMarkers)
                    }
                }
            }
        }
        singleRoute?.polyLine?.let {
            list.add(it)
        }
        BestViewUtil.doBestView(mapView.map, true, list
                , padding, defaultPadding)
    }

    /**
     * The list must be non-empty, since index 0 is read. With 4 points lastIndex is 3, point 0 is
     * the start, point 3 the end and subList(1, 3) gives points 1 and 2 as waypoints; with 2
     * points the waypoint list is empty; with 1 point waypoints are null and start and end are the
     * same point.
     */
    fun checkAndInitCarRoute4(pointModels: List<BeatlesPointModel>, routeId: String?, callback: ISingleRouteCallback?) {
        PoiBaseLog.i(TAG, "${hashCode()}--checkAndInitCarRoute()")
        this.pointModels = pointModels
        val lastIndex = pointModels.size - 1
        val pointModelsSubList = if (pointModels.size >= 2) pointModels.subList(1, lastIndex) else null
        val data = BeatlesSingleRouteModel().apply {
            start = pointModels[0].latLng
            end = pointModels[lastIndex].latLng
            wayPoints = pointModelsSubList?.mapTo(ArrayList()) { it.latLng }
            token = param.user?.token
            // One color per point, start and end included, in list order.
            colorList = pointModels.mapTo(ArrayList()) { it.lineColor }.toIntArray()
            this.routeId = routeId
            this.callback = callback
        }
        // An existing route component is updated in place; only the first call creates one through
        // the manager.
        singleRoute?.run {
            update(data)
        } ?: let{
            singleRoute = manager.createBeatlesSingleRouteComponent(mapView, data)
        }
    }


    override fun enter() {
        PoiBaseLog.i(TAG, "${hashCode()} --enter()")
        // Called with two empty lists before this scene sets up anything of its own.
        manager.filterComponentsWhenSceneChanged(emptyList(), emptyList())
        val context = mapView.context
        // Location settings apply only when the view has a context; the product id is taken from
        // the scene param when present.
        if (context != null) {
            PoiBaseLog.i(TAG, "NetUnion: true")
            DIDILocationManager.getInstance(context).setBusinessNetUnion(true)
            param.bizId?.bizId?.run {
                PoiBaseLog.i(TAG, "NetUnion: productId: " + this.toString())
                DIDILocationManager.getInstance(context).productId = this.toString()
            }
        }
        mapView.map.run {
            setZoomInTapCenterSwitch(true)
            setZoomOutTapCenterSwitch(true)
            addOnMapGestureListener(mapGestureListener)
            setTrafficEnabled(false)
        }
        // The location marker is shown while the SDK's own my-location layer is turned off; the
        // current map style is then saved so leave can restore it.
        isSceneValid = true
        LocationHelper.getInstance().location.setLocationMarkerVisible(true)
        mapView.map?.isMyLocationEnabled = false
        //记录原地图mapStyle
        originalMapStyle = mapView.map?.mapStyle ?: 3
        //切换地图类型
        mapView.map?.mapStyle = 3
    }

    /**
     * 进入时记录的原地图类型
     * 离开后恢复至原有地图类型
     */
    private var originalMapStyle = 3

    /**
     * Clears state first so a late onMapStable or doBestView returns early instead of touching
     * destroyed components.
     */
    override fun leave() {
        PoiBaseLog.i(TAG, "${hashCode()} --leave()")
        isSceneValid = false
        allMarkers?.destroy()
        singleRoute?.destroy()
        showResetButtonListener = null
        pointModels = null
        // The listener is nulled after removal, so a repeated leave skips the zoom-switch reset
        // and the removal.
        mapGestureListener?.run {
            mapView.map.setZoomInTapCenterSwitch(false)
            mapView.map.setZoomOutTapCenterSwitch(false)
            mapView.map.removeOnMapGestureListener(mapGestureListener)
            mapGestureListener = null
        }
        // Restores the style saved in enter, or 3 if leave runs without a prior enter.
        mapView.map?.mapStyle = originalMapStyle
    }

    /**
     * A null padding does nothing; otherwise this is the same as doBestView.
     */
    override fun resetToBestView(padding: Padding?) {
        padding?.run {
            doBestView(this)
        }
    }


    override fun setShowResetButtonListener(listener: IShowResetButtonListener?) {
        showResetButtonListener = listener
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    /**
     * Builds a fresh markers component and a route with no route id and no callback.
     */
    override fun updateSingleRoute(markerModelList: List<BeatlesPointModel>) {
        allMarkers = manager.createBeatlesAllMarkersComponent(markerModelList, mapView)
        checkAndInitCarRoute4(markerModelList, null, null)
    }

    /**
     * Same as updateSingleRoute, but passes the route id and callback to the route model.
     */
    override fun updateSingleRouteWithRouteId(routeInfo: BeatlesSingleRouteInfo) {
        allMarkers = manager.createBeatlesAllMarkersComponent(routeInfo.markerModelList, mapView)
        checkAndInitCarRoute4(routeInfo.markerModelList, routeInfo.routeId, routeInfo.callback)
    }

    /**
     * 检查Marker是否超出可视区域，决定是否显示重置按钮
     */
    private fun checkResetButtonNeedShow() {
        // Stays null when there is no projection, no marker elements or no screen rects, and a
        // null result hides the button.
        var markerRect: Rect?
        val context = mapView.context

        if (mapView.map == null) {
            return
        }

        val safePadding = this.safePadding ?: Padding(15, 10
                , 15, 0)
        if (context != null) {
            // The allowed area is the screen minus safePadding, widened by 10 at the top and 10
            // plus the status bar at the bottom. With the fallback 15,10,15,0 on a 1080x2340
            // screen and a 60 status bar it spans left 15, top 0, right 1065, bottom 2410.
            val mapRect = Rect()
            mapRect.left = safePadding.left
            mapRect.top = safePadding.top - 10
            mapRect.right = SystemUtil.getScreenWidth() - safePadding.right
            mapRect.bottom = SystemUtil.getScreenHeight() - safePadding.bottom + WindowUtil.getStatusBarHeight(context) + 10
            if (mapView.map == null || mapView.map.projection == null) {
                markerRect = null
            } else {
                // 收集全部Marker的Rect
                val allMapElements = ArrayList<IMapElement>()
                allMarkers?.run {
                    allMapElements.addAll(getMapElements())
                }
                if (allMapElements.isEmpty()) {
                    markerRect = null
                } else {
                    val allScreenRect = ArrayList<Rect>()
                    // Only Marker and CollisionMarker elements count; other element types, and
                    // elements with no screen rect, are skipped.
                    for (iMapElement in allMapElements) {
                        var marker: Marker? = null
                        if (iMapElement is Marker) {
                            marker = iMapElement
                            marker.screenRect?.let { allScreenRect.add(it) }
                        } else if (iMapElement is CollisionMarker) {
                            iMapElement.screenRect?.let { allScreenRect.add(it) }
                        }
                    }
                    if (allScreenRect.isEmpty()) {
                        markerRect = null
                    } else {
                        // 收集所有Marker并求最大最小
                        val totalRect = allScreenRect[0]
                        // Grows allScreenRect[0] to the bounding box of all rects by taking the
                        // smallest left/top and the largest right/bottom.
                        for (rect in allScreenRect) {
                            if (rect.left < totalRect.left) {
                                totalRect.left = rect.left
                            }
                            if (rect.top < totalRect.top) {
                                totalRect.top = rect.top
                            }
                            if (rect.right > totalRect.right) {
                                totalRect.right = rect.right
                            }
                            if (rect.bottom > totalRect.bottom) {
                                totalRect.bottom = rect.bottom
                            }
                        }
                        markerRect = totalRect
                    }
                }
            }
            // Any single edge outside the allowed area is enough to ask for the reset button.
            if (markerRect != null && (markerRect.left < mapRect.left ||
                    markerRect.right > mapRect.right || markerRect.top < mapRect.top
                    || markerRect.bottom > mapRect.bottom)) {
                // Returns right after showing, so the hide call below is not reached; with no
                // listener, control falls through to the hide call, which then also does nothing.
                showResetButtonListener?.run {
                    onShowResetButton(true)
                    MapFlowOmegaUtils.anycarOrderConfirmMapResetShow()
                    return
                }
            }
        }
        // Reached when there is no context, no marker box, or the box lies fully inside the
        // allowed area.
        showResetButtonListener?.run {
            onShowResetButton(false)
        }
    }


    /**
     * Every touch callback returns false; only onMapStable acts.
     */
    private var mapGestureListener: Map.OnMapGestureListener? = object : Map.OnMapGestureListener {
        override fun onSingleTap(x: Float, y: Float): Boolean {
            return false
        }

        override fun onDoubleTap(x: Float, y: Float): Boolean {
            return false
        }

        override fun onLongPress(x: Float, y: Float): Boolean {
            return false
        }

        override fun onDown(x: Float, y: Float): Boolean {
            return false
        }

        override fun onUp(x: Float, y: Float): Boolean {
            return false
        }

        override fun onFling(x: Float, y: Float): Boolean {
            return false
        }

        override fun onScroll(x: Float, y: Float): Boolean {
            return false
        }

        // Runs the reset-button check only while the scene is valid.
        override fun onMapStable() {
            if (!isSceneValid) {
                return
            }
            checkResetButtonNeedShow()
        }
    }
}
