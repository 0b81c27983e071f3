/*
 * Drives the map layer of the car order-confirm scene: start/end and way-point markers, animated
 * nearby cars, and optional multi-car and curved routes. All of these are built through
 * ComponentManager, and they share one collision group. enter() builds everything and registers a
 * gesture listener; leave() tears it down. isSceneValid is true only from the end of enter() until
 * the start of leave(), and most public calls are ignored outside that window. Route changes fill
 * routeList, and doBestView frames it together with the markers. The padding that doBestView
 * computes is later used by the map-stable callback to decide whether to show the reset button.
 * update() and updateStartEndMarker() rebuild markers, cars and routes in the same order that
 * enter() uses.
 */
package com.didi.map.flow.scene.order.confirm.compose.component

import android.graphics.Rect
import android.view.View
import com.didi.common.map.Map
import com.didi.common.map.MapVendor
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionGroupOption
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.map.model.collision.CollisionMarkerOption
import com.didi.common.tools.MapApolloTools
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.address.StartEndAllMarkers
import com.didi.map.flow.component.carroute.ICarRouteComponent
import com.didi.map.flow.component.carroute.MRoute
import com.didi.map.flow.component.carroute.MultiCarRoute
import com.didi.map.flow.component.curveroute.CurveRoute
import com.didi.map.flow.component.sliding.CarSliding
import com.didi.map.flow.component.sliding.CarSlidingParam
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IShowResetButtonListener
import com.didi.map.flow.scene.order.confirm.compose.model.CombinedRouteInfo
import com.didi.map.flow.scene.order.confirm.compose.model.CurveRouteParam
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.flow.utils.LatlngUtil
import com.didi.map.flow.utils.MapFlowApolloUtils
import com.didi.map.flow.utils.MapFlowOmegaUtils
import com.didi.map.flow.utils.MapUtil
import com.didi.sdk.log.Logger
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.WindowUtil
import com.didi.sdk.util.collection.CollectionUtil
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.IDidiAddressApi
import com.sdk.address.util.isNotNullOrEmpty
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseLog

class CarConfirmComponentImpl(
    var mParam: OrderConfirmSceneParam?,
    val mMapView: MapView?,
    val mManager: ComponentManager?
) : ICarConfirmComponent {
    /**
     * Recreated by enter, update and updateStartEndMarker. Its start, end and way-point elements
     * are what doBestView frames and what checkResetButtonNeedShow measures on screen.
     */
    private var startEndMarkers: StartEndAllMarkers? = null
    private var isSceneValid = false
    private var carSliding: CarSliding? = null
    /**
     * Only updateCarSlidingInterval writes this. Its normalized interval is either above 1000 or
     * exactly 10000, so it never equals the starting -1, and the first call always rebuilds the
     * sliding cars.
     */
    private var slidingInterval = -1
    private var multiCarRoute: MultiCarRoute? = null
    private var curveRoute: CurveRoute? = null
    private var collisionGroup: CollisionGroup? = null
    /**
     * Added to the caller's padding in doBestView. For example, a padding top of 100 and bottom of
     * 300 becomes top 90 and bottom 240, both for bestViewPadding and for the collision group.
     */
    private val bestViewOffset = Padding(0, -10, 0, -60)
    private var orderType: OrderTypeEnum = OrderTypeEnum.DEFAULT_ORDER
    private var showResetButtonListener: IShowResetButtonListener? = null
    private var lastTag: String? = null
    private var lastRouteId: String? = null
    private var lastMarkerId: String? = null
    private var selectedRoute: MRoute? = null
    private var routeList: List<MRoute?>? = null // 有可能是多个route
    /**
     * Written only by doBestView when it receives a non-null padding. Until then,
     * checkResetButtonNeedShow uses Padding(15, 10, 15, 0).
     */
    private var bestViewPadding: Padding? = null
    private var lastPadding: Padding? = null
    private var collisionMarker: CollisionMarker? = null
    private var isTouch = false
    /**
     * Replaces routeList on every route change, so doBestView frames whichever routes were
     * reported last. createRoutes registers it on each new multi-route.
     */
    var mRouteChangeListener: ICarRouteComponent.RouteChangeListener =
        ICarRouteComponent.RouteChangeListener { _, routes -> routeList = routes }
    private val didiAddressApi: IDidiAddressApi?
    private val poiBaseApi: IPoiBaseApi?

    init {
        // Construction needs a non-null map view, because its context is read here to create the
        // address and POI APIs.
        val context = mMapView!!.context
        didiAddressApi = DidiAddressApiFactory.createDidiAddress(context)
        poiBaseApi = PoiBaseApiFactory.createDidiApi(context)
    }

    /**
     * Only onDown and onMapStable do work. Every other callback returns false, so the map keeps
     * its own gesture handling.
     */
    private val sceneGestureListener: Map.OnMapGestureListener = object : Map.OnMapGestureListener {
        override fun onDown(x: Float, y: Float): Boolean {
            isTouch = true
            // Records that the user touched the map, then returns false so the touch is not
            // consumed.
            return false
        }

        override fun onMapStable() {
            if (!isSceneValid) {
                return
            }
            // The reset-button check runs before the zoom-based bubble visibility update, once the
            // camera has settled.
            checkResetButtonNeedShow()
            showStartEndAoiAndMarker()
        }

        override fun onDoubleTap(x: Float, y: Float): Boolean {
            return false
        }

        override fun onFling(x: Float, y: Float): Boolean {
            return false
        }

        override fun onLongPress(x: Float, y: Float): Boolean {
            return false
        }

        override fun onScroll(x: Float, y: Float): Boolean {
            return false
        }

        override fun onSingleTap(x: Float, y: Float): Boolean {
            return false
        }

        override fun onUp(x: Float, y: Float): Boolean {
            return false
        }
    }

    /**
     * Held in a field so leave removes the same instance that enter added. Nulling it in leave
     * makes a second leave skip the map calls.
     */
    private var mapGestureListener: Map.OnMapGestureListener? = sceneGestureListener

    /**
     * Shows the reset button when the start/end/way point markers no longer fit inside the visible area.
     */
    private fun checkResetButtonNeedShow() {
        val mapView = mMapView ?: return
        val map = mapView.map
        val context = mapView.context
        if (map != null) {
            val padding = bestViewPadding ?: Padding(15, 10, 15, 0)
            if (context != null) {
                val visibleRect = Rect()
                visibleRect.left = padding.left
                // The visible area grows by 10 pixels above the padding and below the bottom edge.
                // With the default padding, a 1080x2340 screen and a 60-pixel status bar, it is
                // left 15, top 0, right 1065, bottom 60+2340+10 = 2410.
                visibleRect.top = padding.top - 10
                visibleRect.right = SystemUtil.getScreenWidth() - padding.right
                val bottom = SystemUtil.getScreenHeight() - padding.bottom
                visibleRect.bottom = WindowUtil.getStatusBarHeight(mapView.context) + bottom + 10
                val projection = mapView.map.projection
                var elementsRect: Rect? = null
                if (projection != null) {
                    val elements = ArrayList<IMapElement>()
                    if (startEndMarkers != null) {
                        elements.addAll(startEndMarkers!!.startMapElements)
                        elements.addAll(startEndMarkers!!.endMapElements)
                        elements.addAll(startEndMarkers!!.wayPointMarkerList)
                    }
                    if (!CollectionUtil.isEmpty(elements)) {
                        val rects = ArrayList<Rect>()
                        for (element in elements) {
                            // Only Marker and CollisionMarker expose a screen rect. Any other
                            // element type contributes nothing to the bounding box.
                            val screenRect = when (element) {
                                is Marker -> element.screenRect
                                is CollisionMarker -> element.screenRect
                                else -> null
                            }
                            if (screenRect != null) {
                                rects.add(screenRect)
                            }
                        }
                        if (!CollectionUtil.isEmpty(rects)) {
                            // Starts from the first rect and widens it side by side into the
                            // bounding box of all the marker rects.
                            val union = rects[0]
                            for (rect in rects) {
                                if (rect.left < union.left) {
                                    union.left = rect.left
                                }
                                if (rect.top < union.top) {
                                    union.top = rect.top
                                }
                                if (rect.right > union.right) {
                                    union.right = rect.right
                                }
                                if (rect.bottom > union.bottom) {
                                    union.bottom = rect.bottom
                                }
                            }
                            elementsRect = union
                        }
                    }
                }
                // The button is shown if the bounding box sticks out on any side. Every other path
                // falls through to the hide call at the end: no map, no context, no projection, no
                // rects, or no listener.
                if (elementsRect != null && (elementsRect.left < visibleRect.left || elementsRect.right > visibleRect.right ||
                            elementsRect.top < visibleRect.top || elementsRect.bottom > visibleRect.bottom)
                ) {
                    val listener = showResetButtonListener
                    if (listener != null) {
                        listener.onShowResetButton(true)
                        MapFlowOmegaUtils.anycarOrderConfirmMapResetShow()
                        return
                    }
                }
            }
        }
        showResetButtonListener?.onShowResetButton(false)
    }

    private fun showStartEndAoiAndMarker() {
        val mapView = mMapView
        if (mapView != null && mapView.map != null) {
            // At zoom 12 or more, only the end-marker group is visible. Below 12, all three bubble
            // groups are hidden. The AOI groups are hidden in both cases.
            if (mapView.map.cameraPosition != null && mapView.map.cameraPosition.zoom >= 12.0) {
                mapView.map.setGroupElementVisible("BUBBLE_END_AOI_ZOOM_OVER_12", false)
                mapView.map.setGroupElementVisible("BUBBLE_END_MARKER_ZOOM_OVER_12", true)
                mapView.map.setGroupElementVisible("BUBBLE_START_AOI_ZOOM_OVER_12", false)
            } else {
                mapView.map.setGroupElementVisible("BUBBLE_END_AOI_ZOOM_OVER_12", false)
                mapView.map.setGroupElementVisible("BUBBLE_END_MARKER_ZOOM_OVER_12", false)
                mapView.map.setGroupElementVisible("BUBBLE_START_AOI_ZOOM_OVER_12", false)
            }
        }
    }

    /**
     * Order matters: the collision group is created first so that routes created later can be
     * attached to it. The gesture listener is added before the scene is marked valid.
     */
    override fun enter() {
        val mapView = mMapView
        // Created once and reused across update calls. destroyCollisionMarker in leave nulls it,
        // so the next enter creates a fresh group.
        if (collisionGroup == null) {
            val param = CollisionGroupOption()
            collisionGroup = mapView?.map?.addCollisionGroup(param)
        }
        mManager?.filterComponentsWhenSceneChanged(
            listOf("START_END_ALL_MARKERS_ID"),
            listOf("START_END_MARKER_ID")
        )
        startEndMarkers = mManager?.createStartEndAllMarkersComponent(
            mParam?.startEndMarkerModel,
            mapView
        )
        startEndMarkers?.show()

        // Intervals of 1000 or less fall back to 10000. For example, 500 becomes 10000 and 3000
        // stays 3000. The !! requires mParam to be set.
        val interval = if (mParam?.slidingInterval!! > 1000) mParam!!.slidingInterval else 10000
        carSliding = mManager?.getCarSliding(
            CarSlidingParam(
                mapView?.map,
                mParam?.carBitmapDescriptor,
                mParam?.bizIdGetter,
                mParam?.capacitiesGetter,
                interval
            )
        )
        carSliding?.show()
        // A missing start point places the cars at latitude and longitude 0.0.
        val startCarMarkerPoint = LatLng(
            mParam?.startEndMarkerModel?.start?.lat ?: 0.0,
            mParam?.startEndMarkerModel?.start?.lng ?: 0.0
        )
        carSliding?.updateLocation(startCarMarkerPoint)
        if (mParam?.isShowCarRoute == true) {
            createRoutes()
        }
        if (mapView != null) {
            val map = mapView.map
            map.setZoomInTapCenterSwitch(true)
            map.setZoomOutTapCenterSwitch(true)
            // Reassigned because leave sets the field to null.
            mapGestureListener = sceneGestureListener
            map.addOnMapGestureListener(mapGestureListener)
        }
        // Set last, so map-stable callbacks fired while the scene is being built are ignored.
        isSceneValid = true
    }

    override fun leave() {
        // Cleared first, so gesture callbacks and public calls become no-ops while components are
        // torn down.
        isSceneValid = false
        carSliding?.destroy()
        showResetButtonListener = null
        if (multiCarRoute != null) {
            multiCarRoute!!.destroy()
        }
        multiCarRoute = null
        if (curveRoute != null) {
            curveRoute!!.destroy()
        }
        curveRoute = null
        mManager?.filterComponentsWhenSceneChanged(
                null, null)
        removeBubbleElementGroups()
        destroyCollisionMarker()
        if (mapGestureListener != null) {
            this.mMapView?.let {
                val map = it.map
                map.setZoomInTapCenterSwitch(false)
                map.setZoomOutTapCenterSwitch(false)
                map.removeOnMapGestureListener(mapGestureListener)
            }
            mapGestureListener = null
        }
    }

    /**
     * Re-shows the sliding cars at the current start point and re-shows the multi-route. The curve
     * route is left as it is.
     */
    override fun onResume() {
        carSliding?.let {
            it.show()
            val startCarMarkerPoint = LatLng(
                mParam?.startEndMarkerModel?.start?.lat ?: 0.0,
                mParam?.startEndMarkerModel?.start?.lng ?: 0.0
            )
            carSliding?.updateLocation(startCarMarkerPoint)
        }
        multiCarRoute?.let {
            it.show()
        }
    }

    override fun onPause() {
        carSliding?.let {
            it.hide()
        }
        multiCarRoute?.let {
            it.hide()
        }
    }

    /**
     * Collects the start, end and way-point elements, way-point name elements, an optional
     * location group and the current route lines. It then fits the camera to them with the given
     * padding.
     */
    override fun doBestView(padding: Padding?) {
        if (!isSceneValid) {
            return
        }
        lastPadding = padding
        Logger.d("zl mapflowview padding = $padding")
        if (padding != null) {
            // Left and right are fixed at 15, and the offsets are applied only to top and bottom.
            // A null padding keeps the previous bestViewPadding.
            bestViewPadding = Padding(15, padding.top + bestViewOffset.top, 15, padding.bottom + bestViewOffset.bottom)
        }
        val tags = ArrayList<IMapElement>()
        tags.addAll(startEndMarkers!!.startMapElements)
        tags.addAll(startEndMarkers!!.endMapElements)
        tags.addAll(startEndMarkers!!.wayPointMarkerList)
        startEndMarkers!!.wayPointNameMarkerList.forEach { tags.addAll(it.elements) }

        val mapView = mMapView
        if (mapView?.map != null) {
            val myCurLoc = LatlngUtil.getLastLatLng(mapView.context.applicationContext)
            val startLatLng = LatLng(
                mParam?.startEndMarkerModel?.start?.lat ?: 0.0,
                mParam?.startEndMarkerModel?.start?.lng ?: 0.0
            )
            // The "map_location_tag" group is framed only when the last known location is closer
            // to the start than the configured distance limit.
            if (myCurLoc != null && MapUtil.getDistance(myCurLoc, startLatLng) <
                MapFlowApolloUtils.getMapBestviewDefaultDistanceLimit() && mapView.map != null
            ) {
                val process = mapView.map?.getElementGroup("map_location_tag")
                if (process != null && process.isNotEmpty()) {
                    tags.addAll(process)
                }
            }
        }
        val routes = routeList
        if (routes != null) {
            for (route in routes) {
                if (route != null) {
                    val line = route.line
                    if (line != null) {
                        tags.add(line)
                    }
                }
            }
        }
        // Gives the collision group the same offset padding, so collision layout matches the
        // framed area.
        if (collisionGroup != null && padding != null) {
            collisionGroup!!.setPadding(
                padding.left + bestViewOffset.left,
                padding.top + bestViewOffset.top,
                padding.right + bestViewOffset.right,
                padding.bottom + bestViewOffset.bottom
            )
        }
        // A Google map with Google tiles not shown is fitted with the start/end collision bounds
        // and no offset. All other cases use BestViewUtil.doBestView with bestViewOffset.
        if (mapView?.mapVendor == MapVendor.GOOGLE && !MapApolloTools.isGoogleTileShown(mapView.context)) {
            BestViewUtil.fitBoundsWithMarkers(
                    mapView.map, false, tags, padding,
                    startEndMarkers?.startEndCollisionMarkerBounds)
        } else {
            BestViewUtil.doBestView(mapView?.map, true, tags, padding, bestViewOffset)
        }
    }

    /**
     * Swaps in the new model and rebuilds the markers, cars and routes in the same order as
     * update(). Clearing lastRouteId and the collision marker forces a fresh route on the next
     * setRouteId.
     */
    override fun updateStartEndMarker(startEndMarkerModel: StartEndMarkerModel?) {
        if (!isSceneValid) {
            PoiBaseLog.i("MapFlowView", "--updateStartEndMarker()--isSceneValid: $isSceneValid")
            return
        }
        mParam?.startEndMarkerModel = startEndMarkerModel
        PoiBaseLog.i("MapFlowView", "--updateStartEndMarker()")
        mManager?.filterComponentsWhenSceneChanged(listOf("START_END_ALL_MARKERS_ID", "CAR_MULTI_ROUTE_ID", "CAR_ROUTE_ID", "CURVE_ROUTE"), null)
        startEndMarkers = mManager?.createStartEndAllMarkersComponent(mParam?.startEndMarkerModel, mMapView)
        removeCollisionMarker()
        lastRouteId = null
        val start = mParam!!.startEndMarkerModel.start
        val fence = mParam!!.startEndMarkerModel.end
        startEndMarkers!!.show()

        val interval = if (mParam?.slidingInterval!! > 1000) mParam!!.slidingInterval else 10000
        carSliding = mManager?.getCarSliding(CarSlidingParam(mMapView!!.map, mParam?.carBitmapDescriptor, mParam?.bizIdGetter, mParam?.capacitiesGetter, interval))
        carSliding?.show()
        val startCarMarkerPoint = LatLng(
            mParam?.startEndMarkerModel?.start?.lat ?: 0.0,
            mParam?.startEndMarkerModel?.start?.lng ?: 0.0
        )
        carSliding?.updateLocation(startCarMarkerPoint)
        if (mParam?.isShowCarRoute == true) {
            createRoutes()
        }
    }

    /**
     * Only stores the model: nothing is redrawn, and the call is not gated by isSceneValid. The
     * next rebuild, best view or route draw reads it.
     */
    override fun updateStartEndModel(startEndMarkerModel: StartEndMarkerModel?) {
        mParam?.startEndMarkerModel = startEndMarkerModel
    }

    override fun updateRouteInfo(routeInfo: CombinedRouteInfo?) {
        if (!isSceneValid) {
            PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmScene--updateRouteInfo--isSceneValid: $isSceneValid")
            return
        }
        // A non-empty route id draws that route after dropping the curve. An empty id clears the
        // routes and may draw a curve instead. A null routeInfo just clears the routes.
        if (routeInfo != null) {
            if (routeInfo.routeId.isNotNullOrEmpty()) {
                if (curveRoute != null) {
                    curveRoute!!.destroy()
                }
                var routeId: Long = 0
                try {
                    // A non-numeric id leaves routeId at 0. For example, "abc" ends in
                    // setRouteId(0).
                    routeId = routeInfo.routeId!!.toLong()
                } catch (e: Exception) {
                }
                setRouteId(routeId)
            } else {
                removeRoute()
                val curveInfo = routeInfo.curveInfo
                // A curve is drawn only when isDrawCurve is exactly 1. If createRoutes never ran,
                // curveRoute is null and nothing is drawn.
                if (curveInfo != null && curveInfo.isDrawCurve == 1) {
                    val startEndMarkerModel = this.mParam?.startEndMarkerModel
                    if (startEndMarkerModel != null) {
                        val param = CurveRouteParam(startEndMarkerModel.start, startEndMarkerModel.end, "#46C284", curveInfo.bubbleText, true)
                        curveRoute?.update(param)
                    }
                }
            }
        } else {
            removeRoute()
        }
    }

    /**
     * Returns false outside the scene or when there are no markers. When markers exist, the
     * collision group and listener must be non-null because of the !! operators.
     */
    override fun showStartMarkerInfoWindow(view: View, listener: CollisionMarker.OnCollisionMarkerClickListener?):
            Boolean {
        if (!isSceneValid) {
            return false
        }
        var res = false
        if (startEndMarkers != null) {
            val isNewStartEndBubbleUi =
                mParam != null && mParam!!.isNewStartEndBubbleUi
            res = startEndMarkers!!.showStartCollisionMarkerInfoWindow(
                isNewStartEndBubbleUi, view,
                    collisionGroup!!,
                    listener!!
            )
        }
        return res
    }

    override fun removeStartMarkerInfoWindow() {
        if (!isSceneValid) {
            return
        }
        if (startEndMarkers != null) {
            startEndMarkers!!.hideStartCollisionMarkerInfoWindow()
        }
    }

    /**
     * The end-marker counterpart of showStartMarkerInfoWindow, with the same return rules and
     * non-null requirements.
     */
    override fun showEndMarkerInfoWindow(view: View, listener: CollisionMarker.OnCollisionMarkerClickListener?):
            Boolean {
        if (!isSceneValid) {
            return false
        }
        var res = false
        if (startEndMarkers != null) {
            val isNewStartEndBubbleUi =
                mParam != null && mParam!!.isNewStartEndBubbleUi
            res = startEndMarkers!!.showEndCollisionMarkerInfoWindow(
                isNewStartEndBubbleUi, view,
                    collisionGroup!!,
                    listener!!
            )
        }
        return res
    }

    override fun removeEndMarkerInfoWindow() {
        if (!isSceneValid) {
            return
        }
        if (startEndMarkers != null) {
            startEndMarkers!!.hideEndMarkerInfoWindow()
        }
    }

    override fun setOrderType(orderType: OrderTypeEnum?) {
        // A null order type is not accepted here.
        this.orderType = orderType!!
    }

    /**
     * Clears the multi-route lines but destroys the curve route. The curveRoute reference is kept
     * until leave or createRoutes replaces it.
     */
    override fun removeRoute() {
        if (!isSceneValid) {
            PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmScene--removeRoute()--null != mCarRout--isSceneValid: $isSceneValid")
            return
        }
        PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmScene--removeRoute()--null != mCarRout" + (multiCarRoute != null))
        if (multiCarRoute != null) {
            multiCarRoute!!.clearRoute()
        }
        if (curveRoute != null) {
            curveRoute!!.destroy()
        }
    }

    /**
     * Applies the order type and the force-multi and force-single flags, then draws the route
     * between the current start and end for this id. Nothing happens when no multi-route exists.
     */
    override fun setRouteId(routeId: Long) {
        if (!isSceneValid) {
            PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmScene--setRouteId--null != mCarRout--isSceneValid: $isSceneValid")
            return
        }
        PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmScene--setRouteId--null != mCarRout" + (multiCarRoute != null) + "--routeId=" + routeId)
        if (multiCarRoute != null) {
            multiCarRoute!!.setOrderType(orderType, mParam?.isForceMultiRoute ?: false)
            if (multiCarRoute != null) {
                multiCarRoute!!.setForceSingleRoute(mParam?.isForceSingleRoute ?: false)
            }
            if (multiCarRoute != null) {
                multiCarRoute!!.drawRoute(mParam?.userInfoGetter, mParam?.startEndMarkerModel?.start, mParam?.startEndMarkerModel?.end, routeId)
            }
        }
    }

    /**
     * Replaces the scene parameters and rebuilds markers, cars and routes. Unlike the other
     * updates, it is not gated by isSceneValid and also removes the bubble groups. It requires
     * mManager and mMapView to be non-null.
     */
    fun update(param: OrderConfirmSceneParam) {
        this.mParam = param
        PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmScene--upDate()")
        val componentManager = mManager!!
        componentManager.filterComponentsWhenSceneChanged(listOf("START_END_ALL_MARKERS_ID", "CAR_MULTI_ROUTE_ID", "CAR_ROUTE_ID", "CURVE_ROUTE"), null)
        startEndMarkers = componentManager.createStartEndAllMarkersComponent(mParam?.startEndMarkerModel, mMapView)
        removeCollisionMarker()
        lastRouteId = null

        startEndMarkers?.show()
        removeBubbleElementGroups()

        val interval = if (mParam?.slidingInterval!! > 1000) mParam!!.slidingInterval else 10000
        carSliding = componentManager.getCarSliding(CarSlidingParam(mMapView!!.map, mParam?.carBitmapDescriptor, mParam?.bizIdGetter, mParam?.capacitiesGetter, interval))
        carSliding?.show()
        val startCarMarkerPoint = LatLng(
            mParam?.startEndMarkerModel?.start?.lat ?: 0.0,
            mParam?.startEndMarkerModel?.start?.lng ?: 0.0
        )
        carSliding?.updateLocation(startCarMarkerPoint)
        if (mParam?.isShowCarRoute == true) {
            createRoutes()
        }
    }

    /**
     * Re-applies the same order-type and force flags as setRouteId, then asks the existing
     * multi-route to refresh instead of drawing a new route id.
     */
    override fun updateRoute() {
        if (!isSceneValid) {
            PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmScene--updateRoute--isSceneValid: $isSceneValid")
            return
        }
        PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmScene--updateRoute--null != mCarRout" + (multiCarRoute != null))
        if (multiCarRoute != null) {
            multiCarRoute!!.setOrderType(orderType, mParam?.isForceMultiRoute ?: false)
            if (multiCarRoute != null) {
                multiCarRoute!!.setForceSingleRoute(
                        mParam?.isForceSingleRoute ?: false)
            }
            if (multiCarRoute != null) {
                multiCarRoute!!.updateRoute()
            }
        }
    }

    override fun setShowResetButtonListener(showResetButtonListener: IShowResetButtonListener?) {
        this.showResetButtonListener = showResetButtonListener
    }

    override fun setCarTypeToastWithMultiRoute(toast: String?) {
    }

    /**
     * Unlike removeCollisionMarker, this also drops the collision group itself, so the next enter
     * has to create one.
     */
    fun destroyCollisionMarker() {
        if (collisionGroup != null) {
            collisionGroup!!.clearRoute4Collision()
            collisionGroup = null
        }
        if (collisionMarker != null) {
            collisionMarker!!.remove()
            collisionMarker = null
        }
    }

    /**
     * Marks the parameters as single-line routes and removes any CAR_ROUTE_ID component. It then
     * creates the multi-route, wires the route listener and collision group, and creates the curve
     * route. Without a start/end model it stops before creating the curve.
     */
    fun createRoutes() {
        mParam?.let {
            it.isSingleLineRoute = true
            mManager?.destroyMarkerComponent("CAR_ROUTE_ID")
            multiCarRoute = mManager?.createMultiCarRoute(mMapView, mParam, "ORDER_CONFIRM_COMPOSE_SCENE_ID")
            // createMultiCarRoute must return a route here; the listener is what fills routeList
            // for doBestView.
            multiCarRoute!!.addRouteChangeListener(mRouteChangeListener)
            if (collisionGroup != null) {
                multiCarRoute!!.setCollisionGroup(collisionGroup)
            }
            val startEndMarkerModel = mParam?.startEndMarkerModel ?: return
            val param = CurveRouteParam(startEndMarkerModel.start, startEndMarkerModel.end, "#46C284")
            curveRoute = mManager?.createCurveComponent(mMapView, param)
            curveRoute?.setCollisionGroup(collisionGroup)
        }
    }

    /**
     * Clears any previous marker and route obstacles, registers each route's points with the
     * collision group, and adds the overlay. Without a collision group, only the clearing step
     * runs.
     */
    fun addCollisionMarker(option: CollisionMarkerOption?, mRouteList: List<MRoute>?) {
        if (this.mMapView == null) {
            return
        }

        removeCollisionMarker()

        if (collisionGroup != null) {
            if (mRouteList != null && mRouteList.isNotEmpty()) {
                for (mRoute in mRouteList) {
                    collisionGroup!!.addRoute4Collision(mRoute.routePoints)
                }
            }
            collisionMarker = collisionGroup!!.addCollisionOverlay(option)
        }
    }

    /**
     * Removes the three bubble groups whose visibility showStartEndAoiAndMarker toggles by zoom.
     */
    private fun removeBubbleElementGroups() {
        if (this.mMapView != null && this.mMapView.map != null) {
            this.mMapView.map.removeElementGroupByTag("BUBBLE_END_AOI_ZOOM_OVER_12")
            this.mMapView.map.removeElementGroupByTag("BUBBLE_END_MARKER_ZOOM_OVER_12")
            this.mMapView.map.removeElementGroupByTag("BUBBLE_START_AOI_ZOOM_OVER_12")
        }
    }

    /**
     * Keeps the collision group, so new routes and markers can be added to it again.
     */
    fun removeCollisionMarker() {
        if (collisionGroup != null) {
            collisionGroup!!.clearRoute4Collision()
        }
        if (collisionMarker != null) {
            collisionMarker!!.remove()
            collisionMarker = null
        }
    }

    /**
     * Showing creates routes only when no multi-route exists. Hiding destroys only the multi-route
     * and leaves the curve route in place.
     */
    override fun showCarRoute(isShow: Boolean) {
        if (isShow) {
            if (multiCarRoute == null) {
                createRoutes()
            }
        } else {
            if (multiCarRoute != null) {
                multiCarRoute!!.destroy()
                multiCarRoute = null
            }
        }
    }

    /**
     * Normalizes the interval like enter does and rebuilds the sliding cars only when the result
     * changes. For example, 800 becomes 10000, and if 10000 was already applied nothing happens.
     */
    override fun updateCarSlidingInterval(interval: Int) {
        if (!isSceneValid) {
            return
        }
        val curInterval = if (interval > 1000) interval else 10000
        if (slidingInterval != curInterval) {
            slidingInterval = curInterval
            carSliding = mManager?.getCarSliding(CarSlidingParam(mMapView?.map, mParam?.carBitmapDescriptor, mParam?.bizIdGetter, mParam?.capacitiesGetter, curInterval))
            carSliding?.show()
            val startCarMarkerPoint = LatLng(
                mParam?.startEndMarkerModel?.start?.lat ?: 0.0,
                mParam?.startEndMarkerModel?.start?.lng ?: 0.0
            )
            carSliding?.updateLocation(startCarMarkerPoint)
        }
    }
}
