/*
 * Drives a map scene that shows a start and end marker and a curved route built from a list of
 * points, and frames them on screen. enter() resets the manager's components, turns on tap-centred
 * zooming, registers a SceneMapGestureListener and turns traffic off, then marks the scene valid.
 * leave() clears the flag, destroys the markers and route, drops the reset-button listener and
 * undoes the map settings. Most public calls do nothing, or return false, unless the scene is
 * valid, though updateCurveRoute does not check it. doBestView stores safePadding, which the
 * gesture listener later reads to decide whether to show the reset button.
 */
package com.didi.map.flow.scene.sfcar

import android.view.View
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.Padding
import com.didi.common.map.util.CollectionUtil
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.address.StartEndMarkerWithBubble
import com.didi.map.flow.component.sfcar.SFCarCurveRoute
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.sfcar.controller.ISFCarOrderInfoController
import com.didi.map.flow.scene.sfcar.param.SFCarOrderInfoParam
import com.didi.map.flow.scene.sfcar.param.SFCarPointModel
import com.didi.map.flow.scene.sfcar.provider.IShowResetButtonListener
import com.didi.map.flow.utils.BestViewUtil
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.RpcPoiBaseInfo

class SFCarOrderInfoScene(val param: SFCarOrderInfoParam?, val mapView: MapView?, val manager: ComponentManager?) : ISFCarOrderInfoController, IScene {
    var allMarkers: StartEndMarkerWithBubble? = null
    private var curveRoute: SFCarCurveRoute? = null
    /**
     * Passed as the final padding argument of BestViewUtil.doBestView on every fit.
     */
    private val zeroPadding = Padding(0, 0, 0, 0)
    private var mapGestureListener: SceneMapGestureListener? = null
    /**
     * Stays null until the first doBestView on a valid scene; until then the gesture listener uses
     * its own fallback padding.
     */
    var safePadding: Padding? = null


    /**
     * Set true only at the end of enter() and false at the start of leave(); the gesture listener
     * checks it as well.
     */
    var isSceneValid = false

    init {
        this.mapGestureListener = SceneMapGestureListener(this)
    }

    override fun doBestView(padding: Padding) {
        PoiBaseLog.i(LOG_TAG, hashCode().toString() + " doBestView")
        if (!isSceneValid) {
            return
        }

        // Only the listener's off-screen check uses this mixed padding, which keeps the caller's
        // top and bottom but fixes both sides at 15; the fit below uses the caller's padding
        // unchanged.
        safePadding = Padding(BEST_VIEW_SIDE_PADDING, padding.top, BEST_VIEW_SIDE_PADDING, padding.bottom)

        // Markers and route polylines are collected together so the fit covers both.
        val visibleElements = arrayListOf<IMapElement>()
        allMarkers?.markers?.let {
            visibleElements.addAll(it)
        }

        curveRoute?.curves?.let {
            it.forEach { polyline -> visibleElements.add(polyline) }
        }

        BestViewUtil.doBestView(mapView?.map, true, visibleElements, padding, zeroPadding)
    }

    override fun enter(){
        PoiBaseLog.i(LOG_TAG, hashCode().toString() + " --enter()")

        manager?.filterComponentsWhenSceneChanged(emptyList(), emptyList())
        mapView?.map?.let { map ->
            map.setZoomInTapCenterSwitch(true)
            map.setZoomOutTapCenterSwitch(true)
            map.addOnMapGestureListener(mapGestureListener)
            map.setTrafficEnabled(false)
        }
        // Set last, so guarded calls stay inert until the map has been set up.
        isSceneValid = true
    }


    override fun getID(): String {
        return ID
    }

    override fun leave(){
        PoiBaseLog.i(LOG_TAG, hashCode().toString() + " --leave()")
        isSceneValid = false
        allMarkers?.destroy()
        curveRoute?.destroy()

        // With the listener cleared, onMapStable can no longer report anything for this scene.
        showResetButtonListener = null

        mapGestureListener?.let { listener->
            mapView?.map?.let {
                it.setZoomInTapCenterSwitch(false)
                it.setZoomOutTapCenterSwitch(false)
                it.removeOnMapGestureListener(listener)
            }
            // Nulling the field means a second leave() skips the map cleanup.
            mapGestureListener = null
        }
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun removeEndMarkerInfoWindow() {
        if (!isSceneValid) {
            return
        }
        allMarkers?.hideEndBubble()
    }

    override fun removeStartMarkerInfoWindow() {
        if (!isSceneValid) {
            return
        }
        allMarkers?.hideStartBubble()
    }

    override fun resetToBestView(padding: Padding?) {
        // A null padding is ignored, so no fit happens.
        if (padding != null) {
            doBestView(padding)
        }
    }

    internal var showResetButtonListener: IShowResetButtonListener? = null
    override fun setShowResetButtonListener(listener: IShowResetButtonListener?) {
        showResetButtonListener = listener
    }

    override fun showEndMarkerInfoWindow(view: View, listener: Map.OnMarkerClickListener?): Boolean {
        if (!isSceneValid) {
            return false
        }

        // Returns false when there are no markers yet.
        return allMarkers?.showEndBubble(view, listener)?:false
    }

    override fun showStartMarkerInfoWindow(view: View, listener: Map.OnMarkerClickListener?): Boolean {
        if (!isSceneValid) {
            return false
        }
        return allMarkers?.showStartBubble(view, listener)?:false
    }

    override fun updateCurveRoute(markerModelList: List<SFCarPointModel>) {
        // Markers are rebuilt only with at least two points; for three points the start comes from
        // index 0, the end from index 2, and the middle point reaches only the curve route.
        if (!CollectionUtil.isEmpty(markerModelList) && markerModelList.size > 1) {
            val model = StartEndMarkerModel()

            model.start = RpcPoiBaseInfo()
            model.start.lat = markerModelList[0].latLng.latitude
            model.start.lng = markerModelList[0].latLng.longitude
            model.start.displayname = markerModelList[0].displayName
            model.startIconResourceId = markerModelList[0].iconResourceId

            model.end = RpcPoiBaseInfo()
            model.end.lat = markerModelList[markerModelList.size - 1].latLng.latitude
            model.end.lng = markerModelList[markerModelList.size - 1].latLng.longitude
            model.end.displayname = markerModelList[markerModelList.size - 1].displayName
            model.endIconResourceId = markerModelList[markerModelList.size - 1].iconResourceId

            // Each qualifying call replaces the allMarkers reference with a fresh component from
            // the manager.
            allMarkers = manager?.getStartEndMarkerWithBubble(model, mapView)
        }

        PoiBaseLog.i(LOG_TAG, hashCode().toString() + " checkAndInitCarRoute")
        // The route is created on the first call and updated in place on later calls, even when
        // the list has fewer than two points.
        if (curveRoute == null) {
            curveRoute = manager?.createSFCarCurveRouteComponent(markerModelList, mapView)
        } else {
            curveRoute?.update(markerModelList)
        }
    }

    companion object {
        private const val LOG_TAG = "SFCarOrderInfoScene"
        private const val ID = "SFCAR_ORDER_INFO_SCENE_ID"
        /**
         * Internal so the gesture listener can use the same side margin in its fallback padding.
         */
        internal const val BEST_VIEW_SIDE_PADDING = 15
    }
}
