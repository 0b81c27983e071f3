/*
 * Shows an order-confirm map scene that has a start and an end point but no vehicle. On enter or
 * update it reads the start and end POIs from the scene parameters, shows their markers through
 * the component manager, draws a two-point line between them and registers a gesture listener.
 * Each time the map settles, that listener tests whether the combined marker screen bounds still
 * fit a padded screen area and reports the answer to the reset-button listener. isSceneValid is
 * set true at the end of enter() and false in leave(). Best-view, info-window and marker-update
 * calls check it, so they do nothing outside that window.
 */
package com.didi.map.flow.scene.order.confirm.planRecommend

import android.content.Context
import android.graphics.Rect
import android.view.View
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Line
import com.didi.common.map.model.LineOptions
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionGroupOption
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.mapview.model.DoBestViewType
import com.didi.map.flow.R
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.address.StartEndAllMarkers
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IShowResetButtonListener
import com.didi.map.flow.scene.order.confirm.ConfirmControllerImp
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam
import com.didi.map.flow.scene.order.confirm.normal.component.IOrderConfirmComponent
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.flow.utils.LatlngUtil
import com.didi.map.flow.utils.MapFlowApolloUtils
import com.didi.map.flow.utils.MapFlowOmegaUtils
import com.didi.map.flow.utils.MapUtil
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.WindowUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.RpcPoiBaseInfo

/**
 * The scene parameters are held in sceneParam, which update() replaces, so later reads always use
 * the latest parameters rather than the constructor argument.
 */
class NoCarConfirmComponent
(params: OrderConfirmSceneParam?, val mapView: MapView?, val componentManager: ComponentManager?) : ConfirmControllerImp(), IOrderConfirmComponent {
    // Created in enter() only when absent and cleared in leave(). The show*InfoWindow methods need
    // it and return false while it is null.
    private var collisionGroup: CollisionGroup? = null
    // Copied from the start/end marker model. drawRouteLine() draws nothing unless both endPoi and
    // startPoi are set.
    private var endPoi: RpcPoiBaseInfo? = null
    // Gates best view, info windows, marker updates and the onMapStable check. It turns true only
    // as the last step of enter().
    private var isSceneValid = false
    private var mapGestureListener: Map.OnMapGestureListener? = null
    private var markers: StartEndAllMarkers? = null
    private var resetButtonListener: IShowResetButtonListener? = null
    // Holds the line from the latest drawRouteLine() call, which removes any previous line before
    // adding a new one.
    var routeLine: Line? = null
    private var sceneParam: OrderConfirmSceneParam? = null
    // Written by doBestView() through resetSafePadding(). Until that runs,
    // checkResetButtonNeedShow() uses Padding(15, 10, 15, 0).
    private var safePadding: Padding? = null
    private var startPoi: RpcPoiBaseInfo? = null
    private val tag = "NoCarConfirmComponent"

    init {
        this.sceneParam = params
    }

    // The component argument is always this instance. The method builds an allowed screen
    // rectangle from the safe padding and finds the union of the start and end marker screen
    // rects. If any edge of that union crosses the rectangle, it shows the reset button, logs the
    // event and returns. In every other case where mapView exists, including a missing map or
    // context or no marker rects, it falls through to report false.
    private fun checkResetButtonNeedShow(component: NoCarConfirmComponent) {
        val mapView = component.mapView
        if (mapView != null) {
            val myMap = mapView.map
            val context = mapView.context
            if (myMap != null) {
                val padding = if (component.safePadding != null) component.safePadding else Padding(15, 10, 15, 0)
                if (context != null) {
                    val outRect = Rect()
                    outRect.left = padding!!.left
                    // The top edge is moved 10 px above the padding and the bottom edge is moved
                    // down by the status bar height plus 10, which enlarges the allowed area.
                    // Example: screen 1080x2340, padding (15,10,15,0), status bar 60 gives outRect
                    // (15, 0, 1065, 2410).
                    outRect.top = padding.top - 10
                    outRect.right = SystemUtil.getScreenWidth() - padding.right
                    outRect.bottom = SystemUtil.getScreenHeight() - padding.bottom + WindowUtil.getStatusBarHeight(context) + 10
                    var rectLine: Rect? = null
                    val projectionMap = mapView.map
                    if (projectionMap != null && projectionMap.projection != null) {
                        val elements = ArrayList<IMapElement>()
                        component.markers?.let {
                            elements.addAll(it.startMapElements)
                            elements.addAll(it.endMapElements)
                        }
                        if (elements.isNotEmpty()) {
                            val screenRects = ArrayList<Rect>()
                            for (element in elements) {
                                // Only Marker and CollisionMarker elements report a screen rect.
                                // Other element types are skipped, so they never trigger the reset
                                // button.
                                val screenRect = when (element) {
                                    is Marker -> element.screenRect
                                    is CollisionMarker -> element.screenRect
                                    else -> null
                                }
                                if (screenRect != null) {
                                    screenRects.add(screenRect)
                                }
                            }
                            if (screenRects.isNotEmpty()) {
                                // Union of all marker screen rects, accumulated into the first one
                                val bounds = screenRects[0]
                                for (screenRect in screenRects) {
                                    if (screenRect.left < bounds.left) {
                                        bounds.left = screenRect.left
                                    }
                                    if (screenRect.top < bounds.top) {
                                        bounds.top = screenRect.top
                                    }
                                    if (screenRect.right > bounds.right) {
                                        bounds.right = screenRect.right
                                    }
                                    if (screenRect.bottom > bounds.bottom) {
                                        bounds.bottom = screenRect.bottom
                                    }
                                }
                                rectLine = bounds
                            }
                        }
                    }
                    rectLine?.let {
                        // One edge strictly outside is enough. A union rect of (10, 50, 500, 900)
                        // against outRect (15, 0, 1065, 2410) is out because 10 < 15.
                        if (it.left < outRect.left || it.right > outRect.right || it.top < outRect.top || it.bottom > outRect.bottom) {
                            component.resetButtonListener?.let {
                                it.onShowResetButton(true)
                                MapFlowOmegaUtils.anycarOrderConfirmMapResetShow()
                                // The return skips the false report below. With no listener set,
                                // control falls through and the report below also does nothing.
                                return
                            }
                        }
                    }
                }
            }
            // Reached when the map or context is missing, when no marker rect was found, or when
            // every edge of the union lies inside outRect.
            component.resetButtonListener?.onShowResetButton(false)
        }
    }

    // Returns without touching the existing line if a POI, the view or the map is missing.
    // Otherwise it replaces the line, so repeated calls from enter, update and
    // updateStartEndMarker keep a single line.
    private fun drawRouteLine() {
        val startPoi = startPoi ?: return
        val endPoi = endPoi ?: return
        val mapView = mapView ?: return
        val myMap = mapView.map ?: return
        routeLine?.let {
            myMap.remove(it)
            routeLine = null
        }
        val array = ArrayList<LatLng>()
        // Both POIs must carry lat and lng here. The line joins only these two points, with no
        // intermediate path.
        array.add(LatLng(startPoi.lat!!, startPoi.lng!!))
        array.add(LatLng(endPoi.lat!!, endPoi.lng!!))
        val options = LineOptions()
        options.add(array)
        options.setStartEndColor(-6503425, -16751361)
        options.type(8)
        options.zIndex(30)
        options.width(28.0)
        routeLine = myMap.addLine(options)
    }

    // Horizontal insets are fixed at 15, and top and bottom are the caller's values plus
    // DEFAULT_PADDING. Example: padding (0, 200, 0, 480) gives safePadding (15, 200, 15, 480).
    fun resetSafePadding(padding: Padding) {
        safePadding = Padding(15, padding.top + DEFAULT_PADDING.top, 15, padding.bottom + DEFAULT_PADDING.bottom)
    }

    // Stores the safe padding first so later reset-button checks measure against the same padding
    // used for this fit. It then collects the start and end marker elements, adds the location
    // elements when the user is near the start, and fits everything into view.
    override fun doBestView(padding: Padding) {
        if (!isSceneValid) {
            return
        }
        this.resetSafePadding(padding)
        val list = ArrayList<IMapElement>()
        list.addAll(markers!!.startMapElements)
        list.addAll(markers!!.endMapElements)
        mapView?.let {
            if (it.map != null && sceneParam != null) {
                val loc = LatlngUtil.getLastLatLng(sceneParam!!.mActivity)
                val start = startPoi
                if (loc != null && start != null) {
                    val latLng = LatLng(start.lat, start.lng)
                    val distance = MapUtil.getDistance(loc, latLng)
                    // The location group is included only when the last known location lies closer
                    // to the start than the configured limit. For example, with a 500 m limit, a
                    // distance of 300 m adds it and 800 m does not.
                    if (distance < MapFlowApolloUtils.getMapBestviewDefaultDistanceLimit()) {
                        val locationMarker = it.map.getElementGroup("map_location_tag")
                        if (locationMarker != null && !locationMarker.isEmpty()) {
                            list.addAll(locationMarker)
                        }
                    }
                }
            }
        }
        // The caller's padding and DEFAULT_PADDING are both passed, so the fit uses the same
        // margins as resetSafePadding().
        BestViewUtil.showElementsInView(mapView!!.map, list, padding, DEFAULT_PADDING)
    }

    // The view type is ignored, and a null padding makes this a no-op.
    override fun doBestView(type: DoBestViewType?, padding: Padding?) {
        if (padding != null) {
            doBestView(padding)
        }
    }

    // The order of steps matters. Location settings come first, then the collision group and the
    // component filter. The POIs and icon resources must be set before the markers are created
    // from the model. The route and the gesture listener follow, and isSceneValid is set last, so
    // onMapStable callbacks fired during setup skip the check.
    override fun enter() {
        PoiBaseLog.i(tag, "enter")
        // The context is taken from the activity when the scene has one, otherwise from the map
        // view. Without either, the location settings are skipped.
        val context: Context? = if (sceneParam != null && sceneParam!!.mActivity != null) {
            sceneParam!!.mActivity
        } else {
            mapView?.context
        }
        if (context != null) {
            PoiBaseLog.i(tag, "NetUnion: true")
            DIDILocationManager.getInstance(context).setBusinessNetUnion(true)
            // The product id comes from the scene's bizIdGetter when present, otherwise from the
            // fixed fallback string below.
            if (sceneParam != null && sceneParam!!.bizIdGetter != null) {
                PoiBaseLog.i(tag, "NetUnion: productId: " + sceneParam!!.bizIdGetter!!.bizId)
                DIDILocationManager.getInstance(context).setProductId("" + sceneParam!!.bizIdGetter!!.bizId)
            } else {
                PoiBaseLog.i(tag, "NetUnion: productId: 666")
                DIDILocationManager.getInstance(context).setProductId("666")
            }
        }
        if (collisionGroup == null) {
            collisionGroup = mapView?.map?.addCollisionGroup(CollisionGroupOption())
        }
        componentManager?.let {
            it.filterComponentsWhenSceneChanged(emptyList(), emptyList())
        }
        // The POIs are overwritten only when a model exists. Otherwise values from an earlier
        // scene stay in place.
        if (sceneParam != null && sceneParam!!.startEndMarkerModel != null) {
            startPoi = sceneParam!!.startEndMarkerModel!!.start
            endPoi = sceneParam!!.startEndMarkerModel!!.end
        }
        // Switches the shared model to the resource icons for this scene. leave() turns
        // isUseResourceId back off.
        sceneParam?.startEndMarkerModel?.let {
            it.isUseResourceId = true
            it.startIconResourceId = R.drawable.ic_plan_recommend_start
            it.endIconResourceId = R.drawable.ic_plan_recommend_end
        }
        markers = componentManager?.createStartEndAllMarkersComponent(sceneParam?.startEndMarkerModel, mapView)
        markers?.show()
        drawRouteLine()
        // Only onMapStable does work here. Every touch callback returns false and so never
        // consumes the gesture.
        mapGestureListener = object : Map.OnMapGestureListener {
            override fun onMapStable() {
                if (!isSceneValid) {
                    return
                }
                checkResetButtonNeedShow(this@NoCarConfirmComponent)
            }
            override fun onUp(x: Float, y: Float): Boolean {
                return false
            }

            override fun onDown(x: Float, y: Float): Boolean {
                return false
            }

            override fun onSingleTap(x: Float, y: Float): Boolean {
                return false
            }

            override fun onDoubleTap(x: Float, y: Float): Boolean {
                return false
            }

            override fun onFling(x: Float, y: Float): Boolean {
                return false
            }

            override fun onScroll(x: Float, y: Float): Boolean {
                return false
            }

            override fun onLongPress(x: Float, y: Float): Boolean {
                return false
            }
        }
        val map = mapView?.map
        if (map != null) {
            map.setZoomInTapCenterSwitch(true)
            map.setZoomOutTapCenterSwitch(true)
            // mapGestureListener was assigned just above, so it is non-null here.
            map.addOnMapGestureListener(mapGestureListener!!)
            map.setTrafficEnabled(false)
        }
        isSceneValid = true
    }

    // Clears validity and the reset-button listener first. After that, a late onMapStable returns
    // early, and after a later enter() the reset-button listener must be set again.
    override fun leave() {
        PoiBaseLog.i(tag, "leave")
        sceneParam?.startEndMarkerModel?.isUseResourceId = false
        isSceneValid = false
        resetButtonListener = null
        val listener = mapGestureListener
        val mapView = mapView
        // The tap-center switches are turned off and the listener removed only if a listener was
        // registered and the map is available.
        if (listener != null) {
            val map = mapView?.map
            if (map != null) {
                map.setZoomInTapCenterSwitch(false)
                map.setZoomOutTapCenterSwitch(false)
                map.removeOnMapGestureListener(listener)
            }
            mapGestureListener = null
        }
        collisionGroup?.clearRoute4Collision()
        collisionGroup = null
        mapView?.map?.remove(routeLine)
    }

    override fun onPause() {
        PoiBaseLog.i(tag, "pause")
    }

    override fun onResume() {
        PoiBaseLog.i(tag, "resume")
    }

    // This and the next two methods forward to the marker component, but only while the scene is
    // valid.
    override fun removeEndCollisonMarkerInfoWindow() {
        if (!isSceneValid) {
            return
        }
        markers?.hideEndCollisionMarkerInfoWindow()
    }

    override fun removeStartCollisionMarkerInfoWindow() {
        if (!isSceneValid) {
            return
        }
        markers?.hideStartCollisionMarkerInfoWindow()
    }

    override fun removeWayPointCollisonMarkerInfoWindow() {
        if (!isSceneValid) {
            return
        }
        markers?.removeWayPointCollisonMarkerInfoWindow()
    }

    // Same as doBestView(padding), except that a null padding does nothing.
    override fun resetToBestView(padding: Padding?) {
        if (padding != null) {
            doBestView(padding)
        }
    }

    override fun setShowResetButtonListener(listener: IShowResetButtonListener) {
        resetButtonListener = listener
    }

    // Returns false when the scene is not valid, the collision group is missing or no markers
    // exist. Otherwise it returns the marker component's result.
    override fun showEndMarkerInfoWindow(view: View, listener: CollisionMarker.OnCollisionMarkerClickListener?): Boolean {
        val group = collisionGroup
        return (if (isSceneValid && group != null && markers != null) markers!!.showEndCollisionMarkerInfoWindow(false, view, group, listener) else false)!!
    }

    override fun showStartMarkerInfoWindow(view: View, listener: CollisionMarker.OnCollisionMarkerClickListener): Boolean {
        val group = collisionGroup
        return (if (isSceneValid && group != null && markers != null)
            markers!!.showStartCollisionMarkerInfoWindow(false, view, group, listener) else false)!!
    }

    override fun showWayPointMarkerInfoWindow(latLng: LatLng, view: View, listener: CollisionMarker.OnCollisionMarkerClickListener?): Boolean {
        val collisionGroup = collisionGroup
        return (if (isSceneValid && collisionGroup != null && markers != null)
            markers!!.showWayPointCollisionMarkerInfoWindow(latLng, view, collisionGroup, listener) else false)!!
    }

    // Replaces sceneParam even when params is null, and does not change isSceneValid. Unlike
    // enter(), it overwrites start and end only one at a time and only with non-null values. The
    // final best view takes effect only if the scene is already valid.
    override fun update(params: OrderConfirmSceneParam?) {
        sceneParam = params
        PoiBaseLog.i("MapFlowView", "$tag--upDate()")
        componentManager?.filterComponentsWhenSceneChanged(emptyList(), emptyList())
        if (params != null && params.startEndMarkerModel != null && params.startEndMarkerModel!!.start != null) {
            startPoi = params.startEndMarkerModel!!.start
        }
        if (params != null && params.startEndMarkerModel != null && params.startEndMarkerModel!!.end != null) {
            endPoi = params.startEndMarkerModel!!.end
        }
        params?.startEndMarkerModel?.let {
            it.isUseResourceId = true
            it.startIconResourceId = R.drawable.ic_plan_recommend_start
            it.endIconResourceId = R.drawable.ic_plan_recommend_end
        }
        markers = componentManager?.createStartEndAllMarkersComponent(params?.startEndMarkerModel, mapView)
        markers?.show()
        // Unregisters the old listener before replacing it, so only one onMapStable check is
        // attached to the map.
        mapGestureListener?.let { mapView?.map?.removeOnMapGestureListener(it) }
        mapGestureListener = object : Map.OnMapGestureListener {
            override fun onMapStable() {
                if (!isSceneValid) {
                    return
                }
                checkResetButtonNeedShow(this@NoCarConfirmComponent)
            }

            override fun onUp(x: Float, y: Float): Boolean {
                return false
            }

            override fun onDown(x: Float, y: Float): Boolean {
                return false
            }

            override fun onSingleTap(x: Float, y: Float): Boolean {
                return false
            }

            override fun onDoubleTap(x: Float, y: Float): Boolean {
                return false
            }

            override fun onFling(x: Float, y: Float): Boolean {
                return false
            }

            override fun onScroll(x: Float, y: Float): Boolean {
                return false
            }

            override fun onLongPress(x: Float, y: Float): Boolean {
                return false
            }
        }
        val map = mapView?.map
        map?.let {
            it.setZoomInTapCenterSwitch(true)
            it.setZoomOutTapCenterSwitch(true)
            it.addOnMapGestureListener(mapGestureListener!!)
            it.setTrafficEnabled(false)
        }
        drawRouteLine()
        // The padding comes from the new params' paddingGetter, and nothing happens when it yields
        // null.
        params?.paddingGetter?.padding?.let { padding ->
            doBestView(padding)
        }
    }

    // Nothing is done, apart from logging, unless the scene is valid. The model is written into
    // sceneParam only when sceneParam exists. Unlike update(), null start or end values overwrite
    // the stored POIs, and drawRouteLine() then returns early and leaves the previous line in
    // place.
    override fun updateStartEndMarker(model: StartEndMarkerModel?) {
        val updateMarkers: () -> Unit = updateMarkers@{
            if (!isSceneValid) {
                PoiBaseLog.i("MapFlowView", "$tag--updateStartEndMarker()--isSceneValid: $isSceneValid")
                return@updateMarkers
            }
            sceneParam?.startEndMarkerModel = model
            PoiBaseLog.i("MapFlowView", "$tag--updateStartEndMarker()")
            if (sceneParam != null && sceneParam!!.startEndMarkerModel != null) {
                startPoi = sceneParam!!.startEndMarkerModel!!.start
                endPoi = sceneParam!!.startEndMarkerModel!!.end
            }
            markers = componentManager?.createStartEndAllMarkersComponent(sceneParam?.startEndMarkerModel, mapView)
            // The marker component must be created here, since show() is called without a null
            // check.
            markers!!.show()
            drawRouteLine()
            val padding: Padding?
            if (sceneParam != null && sceneParam!!.paddingGetter != null) {
                padding = sceneParam!!.paddingGetter!!.padding
            } else {
                padding = null
            }
            if (padding != null) {
                doBestView(padding)
            }
        }
        if (!isSceneValid) {
            PoiBaseLog.i(tag, "isSceneValid not valid...")
        } else {
            updateMarkers.invoke()
        }
    }

    companion object {

        /**
         * Added on top of the caller's padding in resetSafePadding() and passed to BestViewUtil,
         * so changing it shifts both the best view and the reset-button bounds.
         */
        val DEFAULT_PADDING = Padding(0, 0, 0, 0)
    }
}
