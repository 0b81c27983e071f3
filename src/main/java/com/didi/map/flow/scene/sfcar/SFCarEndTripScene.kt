/*
 * Drives the end-of-trip map of the SFCar flow. enter turns on tap-centred zoom, turns off traffic
 * and registers a gesture listener, and leave undoes this and destroys the drawn components.
 * updateCurveRoute builds start and end markers from the first and last points and creates or
 * updates a curve route. doBestView fits the camera to those markers and curves and stores a safe
 * padding. Each time the map settles, the listener checks the markers' screen bounds against that
 * padding and tells the reset-button listener whether any marker lies outside.
 */
package com.didi.map.flow.scene.sfcar

import android.graphics.Rect
import android.view.View
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.BezierCurve
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.map.util.CollectionUtil
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.address.StartEndMarkerWithBubble
import com.didi.map.flow.component.sfcar.SFCarCurveRoute
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.sfcar.controller.ISFCarEndTripController
import com.didi.map.flow.scene.sfcar.param.SFCarEndTripSceneParam
import com.didi.map.flow.scene.sfcar.param.SFCarPointModel
import com.didi.map.flow.scene.sfcar.provider.IShowResetButtonListener
import com.didi.map.flow.utils.BestViewUtil
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.WindowUtil
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.RpcPoiBaseInfo

/**
 * mapView and manager may be null and are only dereferenced through ?. or after a null check.
 */
class SFCarEndTripScene(val param: SFCarEndTripSceneParam?,
                        val mapView: MapView?, val manager: ComponentManager?
) : ISFCarEndTripController, IScene {

    companion object

    /**
     * Set true by enter and false by leave. The bubble calls, doBestView and the onMapStable check
     * all return early while it is false.
     */
    var isSceneValid = false
    /**
     * Written by doBestView as 15 on each side plus the caller's top and bottom. onMapStable uses
     * Padding(15, 10, 15, 0) until a best view has run.
     */
    var safePadding: Padding? = null
    private val bestViewPadding = Padding(0, 0, 0, 0)
    /**
     * Rebuilt by updateCurveRoute whenever it gets two or more points. It supplies the markers
     * that onMapStable measures, the markers doBestView fits, and the bubbles.
     */
    var allMarkers: StartEndMarkerWithBubble? = null
    /**
     * Created on the first updateCurveRoute call and then updated in place. Its curves are part of
     * the best-view fit.
     */
    private var curveRoute: SFCarCurveRoute? = null

    private var showResetButtonListener: IShowResetButtonListener? = null
    /**
     * Every touch callback returns false, so no gesture is consumed and only onMapStable does
     * work. leave unregisters the listener and sets it to null.
     */
    private var mapGestureListener: Map.OnMapGestureListener? = object : Map.OnMapGestureListener {
        override fun onDown(x: Float, y: Float): Boolean {
            return false
        }

        override fun onUp(x: Float, y: Float): Boolean {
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

        override fun onScroll(x: Float, y: Float): Boolean {
            return false
        }

        override fun onMapStable() {
            if (!isSceneValid) {
                return
            }
            var mapBound: Rect? = null
            val context = mapView?.context
            if (mapView == null || mapView.map == null) {
                return
            }
            // Example with no prior doBestView: safe is (15,10,15,0). On a 1080x2340 screen with a
            // 60 status bar, the bound is left 15, top 0, right 1065 and bottom 2340 - 0 + 60 + 10
            // = 2410.
            val safe = safePadding ?: Padding(15, 10, 15, 0)
            // Without a context the bound stays null, so nothing is measured and the code falls
            // through to hiding the button.
            if (context != null) {
                mapBound = Rect()
                mapBound.left = safe.left
                // The top is pulled up by 10 and the bottom pushed down by the status-bar height
                // plus 10, which widens the allowed area.
                mapBound.top = safe.top - 10
                mapBound.right = SystemUtil.getScreenWidth() - safe.right
                mapBound.bottom = SystemUtil.getScreenHeight() - safe.bottom + WindowUtil.getStatusBarHeight(context) + 10
            }
            val map = mapView.map
            var markerBounding: Rect? = null
            // Only measure the markers when the visible bounds are known
            if (mapBound != null && map != null && map.projection != null) {
                // Only the marker set is measured here; the curve route plays no part in this
                // check.
                val everyImapElement = ArrayList<IMapElement>()
                allMarkers?.let {
                    everyImapElement.addAll(it.markers)
                }
                if (!everyImapElement.isEmpty()) {
                    val pool = ArrayList<Rect>()
                    for (iMapElement in everyImapElement) {
                        var rect: Rect? = null

                        // Elements that are neither Marker nor CollisionMarker, or whose screen
                        // rect is null, add nothing to the pool.
                        if (iMapElement is Marker) {
                            rect = iMapElement.screenRect
                        } else if (iMapElement is CollisionMarker) {
                            rect = iMapElement.screenRect
                        }
                        if (rect != null) {
                            pool.add(rect)
                        }
                    }
                    if (!pool.isEmpty()) {
                        // The first rect is grown into the union of all rects; for example,
                        // (10,20,50,60) and (0,30,40,90) give (0,20,50,90).
                        markerBounding = pool[0]
                        for (rect in pool) {
                            if (rect.left < markerBounding.left) {
                                markerBounding.left = rect.left
                            }
                            if (rect.top < markerBounding.top) {
                                markerBounding.top = rect.top
                            }
                            if (rect.right > markerBounding.right) {
                                markerBounding.right = rect.right
                            }
                            if (rect.bottom > markerBounding.bottom) {
                                markerBounding.bottom = rect.bottom
                            }
                        }
                    }
                }
            }
            if (markerBounding != null && mapBound != null) {
                // If any edge falls outside the bound, the button is shown and the method returns
                // before the hide call below.
                if (markerBounding.left < mapBound.left || markerBounding.right > mapBound.right
                        || markerBounding.top < mapBound.top || markerBounding.bottom > mapBound.bottom
                ) {
                    showResetButtonListener?.onShowResetButton(true)
                    return
                }
            }
            // Also reached when the bound or the markers could not be measured, so the button is
            // hidden in those cases.
            showResetButtonListener?.onShowResetButton(false)
        }
    }

    override fun enter() {
        PoiBaseLog.i("SFCarEndTripScene", "enter ()")
        // The manager's scene-change filter is called with two empty lists before the map is set
        // up.
        manager?.filterComponentsWhenSceneChanged(emptyList(), emptyList())
        //enable onMapGestureListener
        mapView?.map?.let { map ->
            map.setZoomInTapCenterSwitch(true)
            map.setZoomOutTapCenterSwitch(true)
            map.addOnMapGestureListener(mapGestureListener)
            map.setTrafficEnabled(false)
        }
        // The flag is set last, after the listener is attached.
        isSceneValid = true
    }

    override fun leave() {
        PoiBaseLog.i("SFCarEndTripScene", "leave ()")
        // The flag is cleared first, so a stable-map event or bubble call arriving during teardown
        // sees the scene as invalid.
        isSceneValid = false
        allMarkers?.destroy()
        curveRoute?.destroy()
        showResetButtonListener = null
        // The null check limits unregistering to the first leave, because the reference is dropped
        // afterwards.
        if (null != mapGestureListener) {
            mapView?.map?.let { map ->
                map.setZoomInTapCenterSwitch(false)
                map.setZoomOutTapCenterSwitch(false)
                map.removeOnMapGestureListener(mapGestureListener)
            }
            mapGestureListener = null
        }
    }

    override fun getID(): String {
        return "SFCAR_END_TRIP_SCENE_ID"
    }


    /**
     * ISFCarEndTripController接口实现===============================================================================================================================
     */
    override fun updateCurveRoute(markerModelList: List<SFCarPointModel>) {

        // With two or more points, the first becomes the start and the last the end. Their
        // coordinates, display names and icon ids fill a StartEndMarkerModel, which the manager
        // turns into allMarkers. Intermediate points only reach the curve route.
        if (!CollectionUtil.isEmpty(markerModelList) && markerModelList.size > 1) {
            val startEndMarker = StartEndMarkerModel()
            val startPoint = RpcPoiBaseInfo()
            startEndMarker.start = startPoint
            startPoint.lat = markerModelList[0].latLng.latitude
            startPoint.lng = markerModelList[0].latLng.longitude
            startPoint.displayname = markerModelList[0].displayName
            startEndMarker.startIconResourceId = markerModelList[0].iconResourceId

            val endPoint = RpcPoiBaseInfo()
            startEndMarker.end = endPoint
            endPoint.lat = markerModelList[markerModelList.size - 1].latLng.latitude
            endPoint.lng = markerModelList[markerModelList.size - 1].latLng.longitude
            endPoint.displayname = markerModelList[markerModelList.size - 1].displayName
            startEndMarker.endIconResourceId = markerModelList[markerModelList.size - 1].iconResourceId
            allMarkers = manager?.getStartEndMarkerWithBubble(startEndMarker, mapView)
        }

        PoiBaseLog.i("SFCarEndTripScene", "${hashCode()} checkAndInitCarRoute")


        // This runs for any list size, so even a single point reaches the route. An existing route
        // is updated with the full list and the method returns.
        curveRoute?.let {
            it.update(markerModelList)
            return
        }


        // Stays null when manager is null, so the next call tries to create the route again.
        curveRoute = manager?.createSFCarCurveRouteComponent(markerModelList, mapView)
    }

    override fun removeStartMarkerInfoWindow() {
        if (!isSceneValid) {
            return
        }
        allMarkers?.let {
            it.hideStartBubble()
        }
    }

    override fun removeEndMarkerInfoWindow() {
        if (!isSceneValid) {
            return
        }
        allMarkers?.let {
            it.hideEndBubble()
        }
    }

    override fun setShowResetButtonListener(listener: IShowResetButtonListener?) {
        showResetButtonListener = listener
    }

    /**
     * A null padding leaves the camera as it is. Otherwise the validity gate and the fit of
     * doBestView apply.
     */
    override fun resetToBestView(padding: Padding?) {
        padding?.let {
            doBestView(it)
        }
    }


    override fun showStartMarkerInfoWindow(view: View, listener: Map.OnMarkerClickListener?): Boolean {
        if (!isSceneValid) {
            return false
        }
        // Returns false when the scene is invalid or allMarkers is null, and otherwise the
        // bubble's own result.
        return allMarkers?.showStartBubble(view, listener)
                ?: return false
    }

    override fun showEndMarkerInfoWindow(view: View, listener: Map.OnMarkerClickListener?): Boolean {
        if (!isSceneValid) {
            return false
        }
        return allMarkers?.showEndBubble(view, listener)
                ?: return false
    }

    /**
     * Stores safePadding for onMapStable, then fits the camera to every marker and every curve
     * segment of the route.
     */
    override fun doBestView(padding: Padding) {
        PoiBaseLog.i("SFCarEndTripScene", "${hashCode()} doBestView")
        if (!isSceneValid) {
            return
        }
        // Left and right are fixed at 15 and only top and bottom carry over; for example, padding
        // (0,200,0,400) stores (15,200,15,400).
        safePadding = Padding(15, padding.top, 15, padding.bottom)
        val pool = ArrayList<IMapElement>()
        allMarkers?.let {
            it.markers?.let { elements->
                pool.addAll(elements)
            }
        }
        curveRoute?.curves?.let { curves ->
            for (curve: BezierCurve in curves) {
                pool.add(curve)
            }
        }

        // The caller's padding and the zero bestViewPadding are passed together with the collected
        // elements.
        BestViewUtil.doBestView(mapView?.map, true, pool, padding, bestViewPadding)
    }

    /**
     * The lifecycle hooks do nothing; the scene's state changes only through enter and leave.
     */
    override fun onResume() {
    }

    override fun onPause() {
    }
}
