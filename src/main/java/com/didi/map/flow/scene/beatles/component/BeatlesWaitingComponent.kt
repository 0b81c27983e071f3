/*
 * Runs the map scene shown while a rider waits for pickup. It configures the map and the location
 * marker on enter, and frames the markers, the route and sometimes the user's location in a best
 * view. When the map settles, it checks whether the markers have left the visible safe area and
 * shows or hides a reset button accordingly. Route data arrives through the two update methods,
 * which rebuild the marker component and create or update one route component that later best
 * views and checks read. isSceneValid is true only between the end of enter and the start of
 * leave, and gates both best view and the settle callback.
 */
package com.didi.map.flow.scene.beatles.component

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
import com.didi.map.flow.scene.ISceneController
import com.didi.map.flow.scene.beatles.controller.IBeatlesSingleRouteController
import com.didi.map.flow.scene.beatles.param.BeatlesPointModel
import com.didi.map.flow.scene.beatles.param.BeatlesWaitingSceneParam
import com.didi.map.flow.scene.global.IShowResetButtonListener
import com.didi.map.flow.scene.ontrip.component.IOnTripComponent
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
 * 等待接驾页面
 */
class BeatlesWaitingComponent(val param: BeatlesWaitingSceneParam?,
                              val mapView: MapView?,
                              val manager: ComponentManager?
) : IOnTripComponent,
    IBeatlesSingleRouteController, ISceneController {
    /**
     * Replaced with a newly created component on every route update, and destroyed on leave.
     */
    var allMarkers: BeatlesAllMarkers? = null
    /**
     * Created on the first route update and updated in place afterwards, so only one route
     * component exists per scene.
     */
    private var singleRoute: BeatlesSingleRoute? = null
    /**
     * Zero extra padding handed to BestViewUtil next to the caller's padding.
     */
    private val bestViewPadding = Padding(0, 0, 0, 0)
    /**
     * Null until the first doBestView. Until then the reset-button check falls back to a built-in
     * default.
     */
    var safePadding: Padding? = null

    private var showResetButtonListener: IShowResetButtonListener? = null
    /**
     * The first entry is treated as the departure point by doBestView. Cleared on leave.
     */
    private var pointModels: List<BeatlesPointModel>? = null

    private var mapGestureListener: Map.OnMapGestureListener? = null
    var isSceneValid: Boolean = false

    init {
        // Only onMapStable reacts. Every other gesture handler returns false and does nothing
        // else.
        mapGestureListener = object : Map.OnMapGestureListener {

            override fun onMapStable() {
                if (!isSceneValid) {
                    return
                }
                checkResetButtonNeedShow()
            }

            override fun onDown(v: Float, v1: Float): Boolean {
                return false
            }

            override fun onUp(v: Float, v1: Float): Boolean {
                return false
            }

            override fun onSingleTap(v: Float, v1: Float): Boolean {
                return false
            }

            override fun onDoubleTap(v: Float, v1: Float): Boolean {
                return false
            }

            override fun onFling(v: Float, v1: Float): Boolean {
                return false
            }

            override fun onScroll(v: Float, v1: Float): Boolean {
                return false
            }

            override fun onLongPress(v: Float, v1: Float): Boolean {
                return false
            }
        }
    }

    /**
     * Shows the reset button when the markers' bounding box leaves the safe screen area.
     */
    private fun checkResetButtonNeedShow() {
        val mapView = mapView
        val context = mapView?.context
        if (mapView == null || mapView.map == null) {
            return
        }
        // Fallback of 15 left and right and 10 top, matching the horizontal 15 that doBestView
        // records.
        val safePadding = safePadding ?: Padding(15, 10, 15, 0)
        var drawRect: Rect? = null
        context?.let {
            val safeRect = Rect()
            safeRect.left = safePadding.left
            // The safe rect is allowed 10 pixels above the top padding. The bottom edge also adds
            // the status bar height plus 10. For example, with screen height 2000, bottom padding
            // 300 and status bar 60, the bottom edge is 2000 - 300 + 60 + 10 = 1770.
            safeRect.top = safePadding.top - 10
            safeRect.right = SystemUtil.getScreenWidth() - safePadding.right
            safeRect.bottom = SystemUtil.getScreenHeight() - safePadding.bottom + WindowUtil.getStatusBarHeight(context) + 10
            var elements: MutableList<IMapElement> = mutableListOf()
            if (mapView.map != null && mapView.map.projection != null) {
                allMarkers?.let {
                    elements.addAll(it.getMapElements())
                }
                if (elements.isNotEmpty()) {
                    val sRects: MutableList<Rect> = ArrayList()
                    for (mapElement in elements) {
                        if (mapElement is Marker) {
                            val rect = mapElement.screenRect
                            if (rect != null) {
                                sRects.add(rect)
                            }
                        } else if (mapElement is CollisionMarker) {
                            val rect = mapElement.getScreenRect()
                            if (rect != null) {
                                sRects.add(rect)
                            }
                        }
                    }
                    if (sRects.isNotEmpty()) {
                        // drawRect is the first list entry itself, widened in place into the union
                        // of all rects. For example, (10,20,50,60) and (5,30,40,90) give
                        // (5,20,50,90).
                        drawRect = sRects[0]
                        for (rect in sRects) {
                            if (rect.left < drawRect!!.left) {
                                drawRect!!.left = rect.left
                            }
                            if (rect.top < drawRect!!.top) {
                                drawRect!!.top = rect.top
                            }
                            if (rect.right > drawRect!!.right) {
                                drawRect!!.right = rect.right
                            }
                            if (rect.bottom > drawRect!!.bottom) {
                                drawRect!!.bottom = rect.bottom
                            }
                        }
                    }
                }
            }

            // Any single edge past the safe rect counts as out of view. The early return keeps the
            // hide call below from undoing the show.
            if (drawRect != null && (drawRect!!.left < safeRect.left ||
                            drawRect!!.right > safeRect.right ||
                            drawRect!!.top < safeRect.top ||
                            drawRect!!.bottom > safeRect.bottom)) {
                if (showResetButtonListener != null) {
                    showResetButtonListener?.onShowResetButton(true)
                    MapFlowOmegaUtils.anycarOrderConfirmMapResetShow()
                    return
                }
            }
        }

        // Reached when there is no context, no projection, no marker screen rects, or everything
        // fits. In each of these cases the button is hidden.
        if (showResetButtonListener != null) {
            showResetButtonListener?.onShowResetButton(false)
        }
    }

    override fun doBestView(padding: Padding) {
        PoiBaseLog.i(TAG, "${hashCode()} doBestView")
        if (!isSceneValid) {
            return
        }
        // Records the caller's top and bottom with a fixed horizontal 15, so later reset-button
        // checks compare against the area this best view targeted.
        safePadding = Padding(
            15,
            padding.top,
            15,
            padding.bottom
        )

        val toBestViewElements: MutableList<IMapElement> = mutableListOf()
        val toBestViewElementList = allMarkers?.getMapElements()
        if (toBestViewElementList != null) {
            toBestViewElements.addAll(toBestViewElementList)
        }
        // The location group is framed only when the last known position is within the configured
        // distance limit of the departure point. This keeps a far-away user from zooming the view
        // out.
        val departureAddress = pointModels?.getOrNull(0)
        if (departureAddress != null) {
            val currentLocation = LatlngUtil.getLastLatLng(mapView?.context)
            if (currentLocation != null) {
                val distance = MapUtil.getDistance(currentLocation, departureAddress.latLng)
                if (distance < MapFlowApolloUtils.getMapBestviewDefaultDistanceLimit()) {
                    val locationElements = mapView?.map?.getElementGroup("map_location_tag")
                    if (locationElements != null) {
                        toBestViewElements.addAll(locationElements)
                    }
                }
            }
        }
        // The route line is added only after the route component exists. A best view before any
        // route update frames markers and location only.
        val polyline = singleRoute?.polyLine
        if (polyline != null) {
            toBestViewElements.add(polyline)
        }
        // The flag true is passed on every call from this scene.
        BestViewUtil.doBestView(mapView?.map, true, toBestViewElements, padding, bestViewPadding)
    }

    override fun enter() {
        PoiBaseLog.i(TAG, "${hashCode()} --enter()")
        // Called with two empty lists on every enter.
        manager?.filterComponentsWhenSceneChanged(emptyList(), emptyList())
        val context = mapView?.context
        if (context != null) {
            PoiBaseLog.i(TAG, "NetUnion: true")
            DIDILocationManager.getInstance(context).isBusinessNetUnion = true
            val productId = param?.bizId?.bizId
            PoiBaseLog.i(TAG, "NetUnion: productId: $productId")
            // The location manager receives the product id only when the scene parameter carries a
            // bizId.
            productId?.let { DIDILocationManager.getInstance(context).productId = it.toString() }
        }
        val map = mapView?.map
        if (map != null) {
            map.setZoomInTapCenterSwitch(true)
            map.setZoomOutTapCenterSwitch(true)
            // Registers the settle listener so that reset-button checks run after the user pans or
            // zooms.
            map.addOnMapGestureListener(mapGestureListener)
            map.isTrafficEnabled = false
            map.setMyLocationEnabled(false)
        }
        // The own-location dot is switched off on the map and shown through LocationHelper
        // instead, styled by a remote switch.
        LocationHelper.getInstance().getLocation().setLocationMarkerVisible(true)
        LocationHelper.getInstance().getLocation()
            .useNewLocationStyle(MapFlowApolloUtils.useNewStyleForPickupLocation())
        // Set last, so settle callbacks that arrive while the map is still being configured are
        // ignored.
        isSceneValid = true
    }

    override fun leave() {
        PoiBaseLog.i(TAG, "${hashCode()} --leave()")
        // Cleared first, so callbacks or best views during teardown return immediately.
        isSceneValid = false
        allMarkers?.destroy()
        singleRoute?.destroy()
        showResetButtonListener = null
        pointModels = null

        // The gesture listener is removed and the tap-center zoom switches turned off only while a
        // listener is still held. The reference is then nulled.
        if (mapGestureListener != null) {
            val map = mapView?.map
            if (map != null) {
                map.setZoomInTapCenterSwitch(false)
                map.setZoomOutTapCenterSwitch(false)
                map.removeOnMapGestureListener(mapGestureListener)
            }
            mapGestureListener = null
        }

        // Reverts the location style chosen in enter.
        LocationHelper.getInstance().getLocation()
                .useNewLocationStyle(false)
    }

    override fun onPause() {
    }

    override fun onResume() {
    }


    /**
     * A null padding leaves the camera unchanged.
     */
    override fun resetToBestView(padding: Padding?) {
        if (padding != null) {
            doBestView(padding)
        }
    }

    override fun setShowResetButtonListener(listener: IShowResetButtonListener?) {
        showResetButtonListener = listener
    }

    /**
     * Uses no route id or callback, so the route component is built from the points alone.
     */
    override fun updateSingleRoute(markerModelList: List<BeatlesPointModel>) {
        allMarkers = manager?.createBeatlesAllMarkersComponent(markerModelList, mapView)
        initSingleRoute(markerModelList, null, null)
    }

    override fun updateSingleRouteWithRouteId(routeInfo: BeatlesSingleRouteInfo) {
        allMarkers = manager?.createBeatlesAllMarkersComponent(routeInfo.markerModelList, mapView)

        initSingleRoute(
            routeInfo.markerModelList,
            routeInfo.routeId,
            routeInfo.callback
        )
    }

    /**
     * The first point becomes the start and the last becomes the end, and everything between them
     * becomes waypoints. With 4 points, waypoints are indices 1 and 2. With 2 points, subList(1,
     * 1) gives no waypoints.
     */
    private fun initSingleRoute(pointModels: List<BeatlesPointModel>, routeId: String?, callback: ISingleRouteCallback?) {
        PoiBaseLog.i(TAG, "${hashCode()} checkAndInitCarRoute")
        this.pointModels = pointModels

        val size = pointModels.size
        val wayPoints: List<BeatlesPointModel>? = if (size >= 2) {
            pointModels.subList(1, size - 1)
        } else {
            null
        }

        val model = BeatlesSingleRouteModel().apply {
            start = pointModels[0].latLng
            end = pointModels[size - 1].latLng
            this.wayPoints = wayPoints?.mapTo(ArrayList()) { it.latLng }
            token = param?.user?.token
            // Holds one color per point, endpoints included, in point order.
            colorList = pointModels.map { it.lineColor }.toIntArray()
            this.routeId = routeId
            this.callback = callback
        }

        // The manager creates the component only once. Later calls hand it the new model.
        if (singleRoute == null) {
            singleRoute = manager?.createBeatlesSingleRouteComponent(mapView, model)
        } else {
            singleRoute?.update(model)
        }
    }

    companion object {
        private const val TAG = "BeatlesWaitingComponent "
    }
}
