/*
 * A map scene for a driver invite flow that takes over map settings while it is active and draws
 * markers and one route for an ordered list of points. enter saves and changes the map state and
 * may start its own location display. leave undoes those changes and restores the saved map style.
 * Each update call rebuilds the markers component and creates or updates the route from the same
 * point list. doBestView fits the camera to those elements, and the gesture listener's onMapStable
 * shows or hides a reset button depending on whether the markers still fit on screen. isSceneValid
 * gates both and is true only between enter and leave.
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
import com.didi.sdk.map.common.base.location.MyLocation
import com.didi.sdk.map.common.base.location.MyLocationMarker
import com.didi.sdk.map.common.base.model.CommonLocation
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.WindowUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.sdk.poibase.PoiBaseLog
import java.util.ArrayList

/**
 * Driven by an outside caller through IScene (enter, leave) and IBeatlesInviteController (route
 * updates, best view, reset button listener).
 */
class BeatlesDriverInviteScene(
    val param: BeatlesInviteSceneParam,
    val mapView: MapView,
    val manager: ComponentManager,
) : IBeatlesInviteController, IScene {

    /**
     * Replaced on every update call. doBestView and the gesture listener read it to find the
     * marker elements and their screen bounds.
     */
    var allMarkers: BeatlesAllMarkers? = null
    /**
     * Created by the first update and then updated in place, so later updates reuse the same route
     * component.
     */
    private var singleRoute: BeatlesSingleRoute? = null

    /**
     * Set by doBestView from the caller's top and bottom with 15 on each side. Until then,
     * onMapStable falls back to (15, 10, 15, 0).
     */
    var safePadding: Padding? = null


    /**
     * Becomes true at the end of enter and false at the start of leave. While false, doBestView
     * and onMapStable return at once.
     */
    var isSceneValid: Boolean = false
    /**
     * The last point list passed to an update. doBestView reads only its first entry, and leave
     * clears it.
     */
    private var pointModels: List<BeatlesPointModel>? = null
    /**
     * Only created when param.showLocation is set. It is started in enter and destroyed and
     * stopped in leave.
     */
    private var myLocation: MyLocation? = null
    private var myLocationMarker: MyLocationMarker? = null

    /**
     * 是否展示重置按钮
     */
    private var resetButtonListener: IShowResetButtonListener? = null


    private val emptyPadding = Padding(0, 0, 0, 0)

    /**
     * Passes each location fix on to myLocation, which may be null if location display was not
     * turned on.
     */
    private val locationListener = object : DIDILocationListener {

        override fun onLocation(didiLocation: DIDILocation) {
            val commonLocation = CommonLocation().apply {
                longtitude = didiLocation.longitude
                latitude = didiLocation.latitude
                accuracy = didiLocation.accuracy
                provider = didiLocation.provider
                time = didiLocation.time
                altitude = didiLocation.altitude
                bearing = didiLocation.bearing
                coordinateType = didiLocation.coordinateType
                speed = didiLocation.speed
            }
            myLocation?.onLocationChanged(didiLocation)
        }

        // Errors and status changes are ignored, so the last shown position simply stays.
        override fun onError(errorCode: Int, errInfo: ErrInfo?) {}
        override fun onStatusUpdate(name: String?, status: Int, desc: String?) {}
    }


    /**
     * Nullable so that leave can unregister it once and then drop it. A second leave skips that
     * block.
     */
    private var mapGestureListener: MapGestureListener? = object : MapGestureListener(this) {}

    override fun onResume() {}
    override fun onPause() {}

    /**
     * A null padding does nothing; otherwise this is the same as doBestView.
     */
    override fun resetToBestView(padding: Padding?) {
        padding?.let {
            doBestView(it)
        }
    }

    override fun setShowResetButtonListener(listener: IShowResetButtonListener?) {
        this.resetButtonListener = listener
    }

    /**
     * With no route id or callback, the defaults apply: totalEtaEda false and shortest path true.
     */
    override fun updateSingleRoute(markerModelList: List<BeatlesPointModel>) {
        allMarkers = manager.createBeatlesAllMarkersComponent(markerModelList, mapView)
        checkAndInitCarRoute2(markerModelList, null, null)
    }

    override fun updateSingleRouteWithRouteId(routeInfo: BeatlesSingleRouteInfo) {
        allMarkers =
            manager.createBeatlesAllMarkersComponent(routeInfo.markerModelList, mapView)
        checkAndInitCarRoute2(
            routeInfo.markerModelList,
            routeInfo.routeId,
            routeInfo.callback,
            routeInfo.totalEtaEda,
            routeInfo.shortestPath
        )
    }

    /**
     * The first point is the start, the last is the end and those in between are waypoints. An
     * empty list throws at index 0. For 4 points, waypoints are indices 1 and 2. For 2 points,
     * subList(1, 1) gives no waypoints. For 1 point, start equals end and wayPoints stays null.
     */
    private fun checkAndInitCarRoute2(
        pointModelList: List<BeatlesPointModel>,
        routeId: String?,
        callback: ISingleRouteCallback? = null,
        totalEtaEda: Boolean = false,
        supportShortestPath: Boolean = true,
    ) {
        PoiBaseLog.i(
            TAG,
            "${hashCode()}--checkAndInitCarRoute(), routeId: $routeId, callback: $callback"
        )
        pointModels = pointModelList

        val size = pointModelList.size
        val wayPoints = if (size >= 2) pointModelList.subList(1, size - 1) else null
        val singleRouteModel = BeatlesSingleRouteModel().apply {
            start = pointModelList[0].latLng
            end = pointModelList[size - 1].latLng
            this.wayPoints = wayPoints?.map { it.latLng }?.let { ArrayList(it) }
            token = param.user?.token
            // One color per input point, in the same order as pointModelList.
            colorList = pointModelList.map { it.lineColor }.toIntArray()
            this.routeId = routeId
            this.callback = callback
            this.totalEtaEda = totalEtaEda
            this.useShortestPath = supportShortestPath
        }
        // If a route already exists it receives the new model; otherwise a new component is
        // created and kept for later updates.
        singleRoute?.update(singleRouteModel)
            ?: manager.createBeatlesSingleRouteComponent(mapView, singleRouteModel).let {
                singleRoute = it
            }
    }

    override fun doBestView(padding: Padding) {
        PoiBaseLog.i(TAG, "${this.hashCode()}--doBestView()")
        // Before enter or after leave nothing happens, and safePadding is not updated either.
        if (!isSceneValid) return
        safePadding = Padding(15, padding.top, 15, padding.bottom)
        val elements = ArrayList<IMapElement>()
        allMarkers?.getMapElements()?.let {
            elements.addAll(it)
        }
        // The location icon group is included only when the last known location is closer to the
        // first point than the configured distance limit. Otherwise a distant driver position
        // would widen the view.
        pointModels?.getOrNull(0)?.let { carModel ->
            val driverLatLng = LatlngUtil.getLastLatLng(mapView.context)
            // 定位点与第一个点距离在阈值内时，将定位图标一并纳入最佳视野
            if (driverLatLng != null && MapUtil.getDistance(driverLatLng, carModel.latLng) < MapFlowApolloUtils.getMapBestviewDefaultDistanceLimit()) {
                elements.addAll(mapView.map.getElementGroup("map_location_tag") ?: emptyList())
            }
        }
        singleRoute?.polyLine?.let {
            elements.add(it)
        }
        // The markers, optional location icon and route polyline are fitted inside the caller's
        // padding. emptyPadding fills the second padding argument.
        BestViewUtil.doBestView(mapView.map, true, elements, padding, emptyPadding)
    }

    override fun enter() {
        PoiBaseLog.i(TAG, "${this.hashCode()}--enter()")
        manager.filterComponentsWhenSceneChanged(emptyList(), emptyList())
        mapView.context?.let {
            PoiBaseLog.i(TAG, "NetUnion: ${false}")
            // Turns off business network union for the location manager. Product id is then set
            // only when param supplies a bizId.
            DIDILocationManager.getInstance(it).setBusinessNetUnion(false)
            param.bizId?.getBizId()?.let { bizId ->
                PoiBaseLog.i(TAG, "NetUnion: productId $bizId")
                DIDILocationManager.getInstance(it).setProductId(bizId.toString())
            }
        }
        val map = mapView.map
        map.setZoomInTapCenterSwitch(true)
        map.setZoomOutTapCenterSwitch(true)
        // The listener is registered before isSceneValid becomes true, so onMapStable calls during
        // setup return early.
        map.addOnMapGestureListener(mapGestureListener)
        map.setTrafficEnabled(false)

        if (param.showLocation) {
            // setLocationTop uses a custom MyLocationMarker passed to MyLocation; otherwise
            // MyLocation gets no marker argument.
            if (param.setLocationTop) {
                myLocationMarker =
                    MyLocationMarker(mapView.context, mapView.map, 110, 210 / 2)
                myLocation = MyLocation(
                    mapView.context,
                    mapView.map,
                    locationListener,
                    myLocationMarker
                )
            } else {
                myLocation = MyLocation(mapView.context, mapView.map, locationListener)
            }
            myLocation?.start()
        }
        // Set only after map and location setup, so the best-view and stable callbacks see a fully
        // entered scene.
        isSceneValid = true

        //关闭定位小蓝点
        LocationHelper.getInstance().location.setLocationMarkerVisible(false)
        mapView.map?.setMyLocationEnabled(false)
        // Saves the current style, or 3 if the map is null, before switching to style 0. leave
        // puts the saved value back.
        mapStyle = mapView.map?.mapStyle ?: 3
        mapView.map?.mapStyle = 0
    }


    private var mapStyle: Int = 3
    /**
     * Invalidates the scene first so that callbacks arriving during teardown return early. It then
     * destroys components, unhooks the listener and restores the style.
     */
    override fun leave() {
        PoiBaseLog.i(TAG, "${this.hashCode()}--leave()")
        isSceneValid = false
        allMarkers?.destroy()
        singleRoute?.destroy()
        resetButtonListener = null
        pointModels = null
        // Only runs while the listener is still held, and it also turns off the tap-center zoom
        // switches set in enter.
        mapGestureListener?.let { listener ->
            val map = mapView.map
            map.setZoomInTapCenterSwitch(false)
            map.setZoomOutTapCenterSwitch(false)
            map.removeOnMapGestureListener(listener)
            mapGestureListener = null
        }
        // Destroys and stops the scene's own location display, then drops both references so a
        // later enter creates fresh ones.
        myLocation?.destroy()
        myLocation?.stop()
        myLocationMarker = null
        myLocation = null

        mapView.map?.mapStyle = mapStyle
    }

    /**
     * 用于唯一标识Scene的ID
     */
    override fun getID(): String {
        // A fixed string, so every instance of this scene reports the same ID.
        return "BEATLES_DRIVER_INVITE_SCENE_ID"
    }

    /**
     * Only onMapStable does work. Every gesture method returns false, leaving gestures to the map.
     */
    private open class MapGestureListener(private val scene: BeatlesDriverInviteScene) :
        Map.OnMapGestureListener {
        override fun onMapStable() {
            if (!scene.isSceneValid) return
            val mapView = scene.mapView
            val context = mapView.context
            if (mapView.map != null) {
                val padding =
                    scene.safePadding ?: Padding(15, 10, 15, 0)
                if (context != null) {
                    // The area the markers must stay inside. Example: screen 1080x2000, padding
                    // (15, 200, 15, 300), status bar 60. That gives left 15, top 190, right 1065
                    // and bottom 2000-300+60+10 = 1770.
                    val unsafeRect = Rect().apply {
                        left = padding.left
                        top = padding.top - 10
                        right = SystemUtil.getScreenWidth() - padding.right
                        bottom =
                            SystemUtil.getScreenHeight() - padding.bottom + WindowUtil.getStatusBarHeight(
                                context
                            ) + 10
                    }
                    val rect = if (mapView.map == null || mapView.map.projection == null) {
                        null
                    } else {
                        val mapElements = ArrayList<IMapElement>()
                        scene.allMarkers?.let {
                            mapElements.addAll(it.getMapElements())
                        }
                        // With no markers component or no elements, rect is null and the button is
                        // hidden below.
                        if (mapElements.isNullOrEmpty()) {
                            null
                        } else {
                            // Only Marker and CollisionMarker elements contribute screen bounds;
                            // any other element type is skipped.
                            val screenRectList = mapElements.mapNotNull { mapElement ->
                                when (mapElement) {
                                    is Marker -> mapElement.screenRect
                                    is CollisionMarker -> mapElement.screenRect
                                    else -> null
                                }
                            }
                            if (screenRectList.isEmpty()) {
                                null
                            } else {
                                // Grows the first rect into the union of all rects. Example:
                                // (100,200,300,400) and (50,250,350,380) give (50,200,350,400).
                                screenRectList[0].apply {
                                    screenRectList.forEach {
                                        if (it.left < this.left) {
                                            this.left = it.left
                                        }
                                        if (it.top < this.top) {
                                            this.top = it.top
                                        }
                                        if (it.right > this.right) {
                                            this.right = it.right
                                        }
                                        if (it.bottom > this.bottom) {
                                            this.bottom = it.bottom
                                        }
                                    }
                                }
                            }
                        }

                    }
                    // If any edge of the union lies outside the allowed area, the button is shown
                    // and the event is logged. The early return then skips the hide call.
                    if (rect != null && (rect.left < unsafeRect.left || rect.right > unsafeRect.right || rect.top < unsafeRect.top || rect.bottom > unsafeRect.bottom)) {
                        scene.resetButtonListener?.let {
                            it.onShowResetButton(true)
                            MapFlowOmegaUtils.anycarOrderConfirmMapResetShow()
                            return
                        }

                    }
                }
                // Reached when the markers fit, no bounds exist, the context is null or no
                // listener is set, and it hides the button.
                scene.resetButtonListener?.onShowResetButton(false)
            }
        }

        override fun onDown(x: Float, y: Float): Boolean {
            return false
        }

        override fun onUp(x: Float, y: Float): Boolean {
            return false
        }

        override fun onScroll(x: Float, y: Float): Boolean {
            return false
        }

        override fun onFling(x: Float, y: Float): Boolean {
            return false
        }

        override fun onSingleTap(x: Float, y: Float): Boolean {
            return false
        }

        override fun onDoubleTap(x: Float, y: Float): Boolean {
            return false
        }

        override fun onLongPress(x: Float, y: Float): Boolean {
            return false
        }
    }

    companion object {
        /**
         * The trailing space keeps this tag apart from the hashCode prefix in log lines.
         */
        private const val TAG = "BeatlesDriverInviteScene "
    }
}
