/*
 * A map scene that draws markers for an ordered list of points and one route through them, fits
 * the camera around them, and tells a listener whether a reset button should show. The update
 * methods build a fresh marker component and pass the points to checkAndInitCarRoute3, which turns
 * them into a route model and creates or updates the route component. doBestView frames the
 * markers, the route polyline and sometimes the location marker group; the gesture listener's
 * onMapStable compares the markers' combined screen bounds with the safe area. Both do nothing
 * unless enter has run and leave has not; enter saves and replaces the map style and registers the
 * listener, and leave undoes this and destroys the components.
 */
package com.didi.map.flow.scene.beatles

import android.graphics.Rect
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.LatLng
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

class BeatlesDriverWaitingScene(val param: BeatlesInviteSceneParam, val mapView: MapView, val manager: ComponentManager
) : IScene, IBeatlesInviteController {
    private var showResetButtonListener: IShowResetButtonListener? = null
    private val defaultPadding = Padding(0, 0, 0, 0)
    /**
     * Holds the map style read in enter so that leave can put it back; 3 is used when the map
     * reports no style.
     */
    private var originalMapStyle: Int = 3

    var allMarkers: BeatlesAllMarkers? = null
    private var singleRoute: BeatlesSingleRoute? = null
    /**
     * Written by doBestView with left and right forced to 15, and read by onMapStable, which uses
     * (15, 10, 15, 0) until the first doBestView.
     */
    var safePadding: Padding? = null
    /**
     * The last point list given to checkAndInitCarRoute3; doBestView reads its first point, and
     * leave clears it.
     */
    private var pointModels: List<BeatlesPointModel>? = null

    /**
     * True only between enter and leave; doBestView and onMapStable return early while it is
     * false.
     */
    var isSceneValid = false
    override fun getID(): String {
        return "BEATLES_DRIVER_WAITING_SCENE_ID"
    }


    /**
     * Replaces allMarkers with a new component built from the same list, then builds the route
     * with no route id and no callback.
     */
    override fun updateSingleRoute(markerModelList: List<BeatlesPointModel>) {
        allMarkers = manager.createBeatlesAllMarkersComponent(markerModelList, mapView)
        checkAndInitCarRoute3(markerModelList, null, null)
    }

    override fun updateSingleRouteWithRouteId(routeInfo: BeatlesSingleRouteInfo) {
        allMarkers = manager.createBeatlesAllMarkersComponent(routeInfo.markerModelList, mapView)
        checkAndInitCarRoute3(routeInfo.markerModelList, routeInfo.routeId, routeInfo.callback)
    }

    /**
     * The list must not be empty, because list[0] is read. With four points p0..p3, start is p0,
     * end is p3, waypoints are p1 and p2, and colorList has four entries, one per point. With two
     * points subList(1, 1) is empty, so there are no waypoints; with one point twoModels is null
     * and wayPoints stays null.
     */
    fun checkAndInitCarRoute3(list: List<BeatlesPointModel>, routeId: String?, callback: ISingleRouteCallback?) {
        PoiBaseLog.i(TAG, "${hashCode()}--checkAndInitCarRoute()")
        pointModels = list
        val twoModels = if (list.size >= 2) {
            list.subList(1, list.size - 1)
        } else {
            null
        }

        val model = BeatlesSingleRouteModel()
        model.start = list[0].latLng
        model.end = list[list.size - 1].latLng
        // wayPoints only gets the mapped list when that list is an ArrayList; otherwise the safe
        // cast gives null.
        model.wayPoints = twoModels?.map { it.latLng } as? ArrayList<LatLng>
        model.token = param.user?.getToken() ?: null
        model.colorList = list.map {
            it.lineColor
        }.toIntArray()
        model.routeId = routeId
        model.callback = callback

        // The first call creates the route component and later calls update it in place, so
        // doBestView keeps reading the polyline of one component.
        val route = singleRoute
        if (route == null) {
            singleRoute = manager.createBeatlesSingleRouteComponent(mapView, model)
        } else {
            route.update(model)
        }
    }

    override fun setShowResetButtonListener(listener: IShowResetButtonListener?) {
        showResetButtonListener = listener
    }

    override fun doBestView(safePadding: Padding) {
        PoiBaseLog.i(TAG, "${hashCode()}--doBestView()")
        if (!isSceneValid) {
            return
        }
        // Keeps the caller's top and bottom but fixes the side margins at 15; this stored copy is
        // what onMapStable later checks against.
        this.safePadding = Padding(15, safePadding.top, 15, safePadding.bottom)

        val elements = ArrayList<IMapElement>()
        allMarkers?.getMapElements()?.let {
            if (it != null) {
                elements.addAll(it)
            }
        }
        // The location marker group joins the framed elements only when the last known position is
        // nearer to the first point than the configured limit, so a far-away device does not widen
        // the camera.
        val first = pointModels?.getOrNull(0)
        if (first != null) {
            val lastLatLng = LatlngUtil.getLastLatLng(mapView.context)
            if (lastLatLng != null && MapUtil.getDistance(lastLatLng, first.latLng)
                    < MapFlowApolloUtils.getMapBestviewDefaultDistanceLimit()) {
                mapView.map.getElementGroup("map_location_tag")?.let {
                    elements.addAll(it)
                }
            }
        }

        singleRoute?.getPolyLine()?.let({
            elements.add(it)
        })
        // The camera fit uses the padding as passed in, not the 15-sided copy stored above.
        BestViewUtil.doBestView(mapView.map, true, elements, safePadding, defaultPadding)
    }

    /**
     * A null padding does nothing, so no camera move happens.
     */
    override fun resetToBestView(safePadding: Padding?) {
        safePadding?.let {
            doBestView(it)
        }
    }

    override fun onPause() {

    }

    override fun onResume() {

    }


    /**
     * Passes empty add and remove lists to the component manager, turns off the location network
     * union and sets the product id only when a bizId is present.
     */
    override fun enter() {
        PoiBaseLog.i(TAG, "${hashCode()}--enter()")
        val addComponents = listOf<String>()
        val removeComponents = listOf<String>()
        manager.filterComponentsWhenSceneChanged(addComponents, removeComponents)
        mapView.context?.let {
            PoiBaseLog.i(TAG, "NetUnion: " + false)
            DIDILocationManager.getInstance(it).setBusinessNetUnion(false)

            val bizId = param.bizId?.getBizId()
            if (bizId != null) {
                PoiBaseLog.i(TAG, "NetUnion: productId $bizId")
                DIDILocationManager.getInstance(it).setProductId(bizId.toString())
            }
        }

        mapView.map.apply {
            setZoomInTapCenterSwitch(true)
            setZoomOutTapCenterSwitch(true)
            addOnMapGestureListener(mapGestureListener)
            setTrafficEnabled(false)
        }
        // Set after the gesture listener is registered, so onMapStable does its work from here on.
        isSceneValid = true
        LocationHelper.getInstance().location.setLocationMarkerVisible(false)
        mapView.map?.setMyLocationEnabled(false)
        // The current style must be read before the next line overwrites it, or leave would
        // restore style 0.
        originalMapStyle = mapView.map?.mapStyle ?: 3
        mapView.map?.mapStyle = 0
    }

    /**
     * Nullable and mutable so that leave can unregister it once and drop it; every gesture
     * callback returns false, so no touch event is consumed.
     */
    private var  mapGestureListener: Map.OnMapGestureListener? =object:Map.OnMapGestureListener{
        override fun onScroll(p0: Float, p1: Float): Boolean {
            return false
        }

        // Shows the reset button when the markers' screen bounds leave the visible safe area.
        override fun onMapStable() {
            if (!isSceneValid) {
                return
            }
            if (mapView.map == null) {
                return
            }
            val context = mapView.context
            if (context == null) {
                showResetButtonListener?.onShowResetButton(false)
                return
            }

            // Builds the visible area in screen pixels. With padding (15, 200, 15, 300), a
            // 1080x2340 screen and a 60 px status bar: left 15, top 190, right 1065, bottom 2340 -
            // 300 + 60 + 10 = 2110.
            val safePadding = safePadding ?: Padding(15, 10, 15, 0)

            val screenPadding = Rect()
            screenPadding.left = safePadding.left
            screenPadding.top = safePadding.top - 10
            screenPadding.right = SystemUtil.getScreenWidth() - safePadding.right
            screenPadding.bottom =
                    SystemUtil.getScreenHeight() - safePadding.bottom + WindowUtil.getStatusBarHeight(context) + 10

            var rect: Rect? = null
            val map = mapView.map
            if (map != null && map.projection != null) {
                val builder = ArrayList<IMapElement>()


                // Only the marker elements are tested here; the route and the location group are
                // left out of this check.
                allMarkers?.let {
                    builder.addAll(it.getMapElements())
                }

                if (builder.isNotEmpty()) {
                    val listRect = arrayListOf<Rect>()
                    for (element in builder) {
                        // Only Marker and CollisionMarker expose a screen rect; other element
                        // types are skipped.
                        val screenRect: Rect? = if (element is Marker) {
                            element.screenRect
                        } else if (element is CollisionMarker) {
                            element.screenRect
                        } else {
                            null
                        }
                        if (screenRect != null) {
                            listRect.add(screenRect)
                        }
                    }
                    if (listRect.isNotEmpty()) {
                        // Grows a union box starting from the first rect: the smallest left and
                        // top and the largest right and bottom over all rects.
                        val bounds = listRect[0]
                        for (one in listRect) {
                            if (one.left < bounds.left) {
                                bounds.left = one.left
                            }
                            if (one.top < bounds.top) {
                                bounds.top = one.top
                            }
                            if (one.right > bounds.right) {
                                bounds.right = one.right
                            }
                            if (one.bottom > bounds.bottom) {
                                bounds.bottom = one.bottom
                            }
                        }
                        rect = bounds
                    }
                }
            }

            // No markers, or no screen rects to measure, hides the button.
            if (rect == null) {
                showResetButtonListener?.onShowResetButton(false)
                return
            }

            // Hides the button when the union box lies fully inside the visible area; crossing any
            // edge falls through to showing it.
            if (rect.left >= screenPadding.left && rect.right <= screenPadding.right
                    && rect.top >= screenPadding.top
                    && rect.bottom <= screenPadding.bottom) {
                showResetButtonListener?.onShowResetButton(false)
                return
            }
            // The button is shown and the analytics event is logged only when a listener is set.
            val listener = showResetButtonListener ?: return
            listener.onShowResetButton(true)
            MapFlowOmegaUtils.anycarOrderConfirmMapResetShow()
        }

        override fun onFling(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onDoubleTap(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onDown(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onLongPress(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onUp(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onSingleTap(p0: Float, p1: Float): Boolean {
            return false
        }

    }

    /**
     * Marks the scene invalid first, so stray onMapStable calls return early while the components
     * are destroyed and state is cleared.
     */
    override fun leave() {
        PoiBaseLog.i(TAG, "${hashCode()}--leave()")
        isSceneValid = false
        allMarkers?.destroy()
        singleRoute?.destroy()
        showResetButtonListener = null
        pointModels = null
        // Runs only while the listener is still set, so a second leave does not try to unregister
        // it again.
        mapGestureListener?.let {
            mapView.map.apply {
                setZoomInTapCenterSwitch(false)
                setZoomOutTapCenterSwitch(false)
                removeOnMapGestureListener(mapGestureListener)
            }
            mapGestureListener = null
        }
        // Puts back the style saved in enter, or 3 if enter never ran.
        mapView.map?.mapStyle = originalMapStyle
    }

    companion object {
        private const val TAG = "BeatlesDriverWaitingScene "
    }
}
