/*
 * Shows an ordered list of trip points on the map as markers joined by one colored route, frames
 * them in view, and reports whether they have drifted off screen. enter() turns on tap-centered
 * zoom, registers the gesture listener, turns traffic off and sets isSceneValid; leave() clears
 * the flag, destroys the marker and route components and unregisters the listener.
 * updateSingleRoute() rebuilds the markers and creates or updates the route from the same list.
 * doBestView() fits markers, a nearby user location and the route line. When the map settles, the
 * listener compares the markers' combined screen rectangle with the visible area and tells the
 * reset-button listener to show or hide. Both doBestView() and that check do nothing until enter()
 * has run.
 */
package com.didi.map.flow.scene.sfcar.component

import android.graphics.Rect

import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.sfcar.SFCarAllMarkers
import com.didi.map.flow.component.sfcar.SFCarSingleRoute
import com.didi.map.flow.model.SFCarSingleRouteModel
import com.didi.map.flow.scene.ISceneController
import com.didi.map.flow.scene.sfcar.controller.ISFCarSingleRouteController
import com.didi.map.flow.scene.sfcar.param.SFCarPointModel
import com.didi.map.flow.scene.sfcar.param.SFCarWaitingSceneParam
import com.didi.map.flow.scene.sfcar.provider.IShowResetButtonListener
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.flow.utils.LatlngUtil
import com.didi.map.flow.utils.MapFlowApolloUtils
import com.didi.map.flow.utils.MapUtil
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.WindowUtil
import com.sdk.poibase.PoiBaseLog

class SFCarWaitingComponent(val param: SFCarWaitingSceneParam?,
                            val mapView: MapView?,
                            val manager: ComponentManager?)
    : IOnTripComponent, ISFCarSingleRouteController, ISceneController {

    /**
     * Set true only by enter() and false by leave(); doBestView() and onMapStable() return at once
     * while it is false.
     */
    var isSceneValid = false
    private var allMarkers: SFCarAllMarkers? = null
    private var singleRoute: SFCarSingleRoute? = null
    private var resetButtonListener: IShowResetButtonListener? = null
    /**
     * Written by doBestView() and read by onMapStable() to trim the visible area; stays null until
     * the first best view.
     */
    private var bestViewPadding: Padding? = null
    /**
     * Last list passed to updateSingleRoute(); its first entry decides whether the user location
     * joins the best view. Cleared in leave().
     */
    private var pointModels: List<SFCarPointModel>? = null
    private val defaultPadding: Padding = Padding(0, 0, 0, 0)

    override fun doBestView(padding: Padding) {
        PoiBaseLog.i(TAG, "${hashCode()} doBestView")
        if (!isSceneValid) {
            return
        }
        // Stores a padding with left and right fixed at 15 and the caller's top and bottom, e.g.
        // (40, 200, 40, 300) becomes (15, 200, 15, 300). BestViewUtil still gets the caller's own
        // padding.
        bestViewPadding = Padding(15, padding.top, 15, padding.bottom)
        val elementList: MutableList<IMapElement> = ArrayList()
        //all markers
        allMarkers?.getMapElements()?.let { elements ->
            elementList.addAll(elements)
        }
        //user loc
        val localPoints = pointModels
        val targetMapView = mapView
        if (localPoints != null) {
            val first = localPoints.getOrNull(0)
            if (first != null) {
                val lastLatLng = LatlngUtil.getLastLatLng(targetMapView?.context)
                // The location group is added only when the last known position is closer to the
                // first point than the configured limit, so a distant user position does not widen
                // the fitted area.
                if (lastLatLng != null && MapUtil.getDistance(lastLatLng, first.latLng) < MapFlowApolloUtils.getMapBestviewDefaultDistanceLimit()) {
                    val elementGroup = targetMapView?.map?.getElementGroup("map_location_tag")
                    elementGroup?.let { elements ->
                        elementList.addAll(elements)
                    }
                }
            }
        }
        // line
        singleRoute?.polyLine?.let { polyLine ->
            elementList.add(polyLine)
        }

        BestViewUtil.doBestView(
                targetMapView?.map,
                true,
                elementList,
                padding,
                defaultPadding
        )
    }

    override fun enter() {
        PoiBaseLog.i(TAG, "${hashCode()} --enter()")
        manager?.filterComponentsWhenSceneChanged(
                emptyList(),
                emptyList()
        )

        mapView?.map?.let { map ->
            map.setZoomInTapCenterSwitch(true)
            map.setZoomOutTapCenterSwitch(true)
            map.addOnMapGestureListener(gestureListener)
            //关闭traffic
            map.setTrafficEnabled(false)
        }
        isSceneValid = true
    }

    override fun leave() {
        PoiBaseLog.i(TAG, "${hashCode()} --leave()")
        // Cleared before anything is torn down, so a late onMapStable() returns early instead of
        // reading destroyed components.
        isSceneValid = false
        allMarkers?.destroy()
        singleRoute?.destroy()
        resetButtonListener = null
        pointModels = null

        // The listener is nulled after removal, so a second leave() skips this block.
        if (gestureListener != null) {
            mapView?.map?.let { map ->
                map.setZoomInTapCenterSwitch(false)
                map.setZoomOutTapCenterSwitch(false)
                map.removeOnMapGestureListener(gestureListener)
            }
            gestureListener = null
        }
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    /**
     * A null padding is ignored and the view is left as it is.
     */
    override fun resetToBestView(padding: Padding?) {
        padding?.let {
            doBestView(padding)
        }
    }

    override fun setShowResetButtonListener(listener: IShowResetButtonListener?) {
        resetButtonListener = listener
    }


    override fun updateSingleRoute(markerModelList: List<SFCarPointModel>) {
        // Markers are built again from the full list on every call.
        allMarkers = manager?.createSFCarAllMarkersComponent(markerModelList, mapView)
        checkAndInitCarRoute()
        pointModels = markerModelList
        var eventPoints: List<SFCarPointModel>? = null
        // Interior points become way points. With 4 points, indices 1 and 2 are used; with 2
        // points, subList(1, 1) is empty; with 1 point, eventPoints stays null and that point is
        // both start and end.
        if (markerModelList.size >= 2) {
            eventPoints = markerModelList.subList(1, markerModelList.size - 1)
        }
        //算路
        val reqParam = SFCarSingleRouteModel()
        // Index 0 is read directly, so the list must hold at least one point.
        reqParam.start = markerModelList[0].latLng
        reqParam.end = markerModelList[markerModelList.size - 1].latLng
        // Ends up null for fewer than two points and empty for exactly two.
        var wayPoint: ArrayList<LatLng>? = null
        eventPoints?.let { itemList ->
            wayPoint = ArrayList(itemList.size)
            for (itemTemp in itemList) {
                val targetPoint: LatLng = itemTemp.latLng
                wayPoint!!.add(targetPoint)
            }
        }
        reqParam.wayPoints = wayPoint
        reqParam.token = param?.user?.token
        // One color per point in list order, start and end included, so colorList.size equals
        // markerModelList.size.
        val colorList = ArrayList<Int>(markerModelList.size)
        for (itemTemp in markerModelList) {
            colorList.add(itemTemp.lineColor)
        }
        reqParam.colorList = colorList.toIntArray()
        // The first call creates the route component and then calls create(); later calls reuse it
        // through update().
        if (singleRoute == null) {
            singleRoute = manager?.createSFCarSingleRouteComponent(mapView, reqParam)
            singleRoute?.create(reqParam)
        } else {
            singleRoute?.update(reqParam)
        }
    }

    /**
     * Every touch callback returns false and does nothing else. Only onMapStable() does work,
     * rechecking the markers against the screen after each settled move.
     */
    private var gestureListener: Map.OnMapGestureListener? = object : Map.OnMapGestureListener {
        override fun onDown(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onUp(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onSingleTap(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onDoubleTap(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onFling(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onScroll(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onLongPress(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onMapStable() {
            if (!isSceneValid) {
                return
            }
            val context = mapView?.context
            var unionRect: Rect? = null
            if (mapView != null && mapView.map != null) {
                // Before any best view, a default of (15, 10, 15, 0) is used.
                val validAreaPadding = bestViewPadding ?: Padding(15, 10, 15, 0)
                if (context != null) {
                    val screenRect = Rect()
                    screenRect.left = validAreaPadding.left
                    // The area reaches 10 pixels above the top padding, and its bottom reaches the
                    // status bar height plus 10 below it. For example, on a 1080x2340 screen with
                    // padding (15, 200, 15, 300) and a 60 px status bar, the area is (15, 190,
                    // 1065, 2110).
                    screenRect.top = validAreaPadding.top - 10
                    screenRect.right = SystemUtil.getScreenWidth() - validAreaPadding.right
                    screenRect.bottom = SystemUtil.getScreenHeight() - validAreaPadding.bottom + WindowUtil.getStatusBarHeight(context) + 10

                    val mapWorking = mapView.map
                    if (mapWorking != null && mapWorking.projection != null) {
                        val targetList: MutableList<IMapElement> = ArrayList<IMapElement>()
                        allMarkers?.getMapElements()?.let { elementList ->
                            targetList.addAll(elementList)
                        }

                        // Only marker elements are checked; the route line and the user location
                        // are not.
                        if (targetList.isNotEmpty()) {
                            //可选择的点列表
                            val pointList = arrayListOf<Rect>()
                            for (itemTemp in targetList) {
                                var targetTemp: Rect? = null
                                // Only Marker and CollisionMarker elements give a rectangle; any
                                // other element type is skipped.
                                when (itemTemp) {
                                    is Marker -> {
                                        targetTemp = itemTemp.screenRect
                                    }
                                    is CollisionMarker -> {
                                        targetTemp = itemTemp.screenRect
                                    }
                                }
                                targetTemp?.let { rect ->
                                    pointList.add(rect)
                                }
                            }
                            // union of all marker screen rects
                            if (pointList.isNotEmpty()) {
                                // The union starts as the first rectangle object itself and is
                                // widened in place. In the first pass it is compared with itself,
                                // which changes nothing.
                                unionRect = pointList[0]
                                for (itemTemp in pointList) {
                                    if (itemTemp.left < unionRect!!.left) {
                                        unionRect!!.left = itemTemp.left
                                    }

                                    if (itemTemp.top < unionRect!!.top) {
                                        unionRect!!.top = itemTemp.top
                                    }

                                    if (itemTemp.right > unionRect!!.right) {
                                        unionRect!!.right = itemTemp.right
                                    }

                                    if (itemTemp.bottom > unionRect!!.bottom) {
                                        unionRect!!.bottom = itemTemp.bottom
                                    }
                                }
                            }
                        }
                    }
                    if (unionRect != null) {
                        // If any edge of the union lies outside the area, the button is shown and
                        // the method returns. With no listener it falls through and a hide is
                        // sent, which also reaches no one.
                        if (unionRect!!.left < screenRect.left
                                || unionRect!!.right > screenRect.right
                                || unionRect!!.top < screenRect.top
                                || unionRect!!.bottom > screenRect.bottom) {
                            resetButtonListener?.let { listener ->
                                listener.onShowResetButton(true)
                                return
                            }
                        }
                    }
                }
                // Reached when the markers fit, when there are no marker rectangles, or when
                // context is null: the button is hidden.
                resetButtonListener?.let { listener ->
                    listener.onShowResetButton(false)
                }
            }
        }
    }

    /**
     * Only writes a log line; the route is created in updateSingleRoute().
     */
    private fun checkAndInitCarRoute() {
        PoiBaseLog.i(TAG, "${hashCode()} checkAndInitCarRoute")
    }

    companion object {
        private const val TAG = "SFCarWaitingComponent "
    }
}
