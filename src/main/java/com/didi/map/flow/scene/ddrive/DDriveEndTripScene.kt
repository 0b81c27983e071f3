/*
 * Puts the end-of-trip page on the map: it draws start and end markers from the scene parameters,
 * fits the camera around them and re-anchors the address markers whenever the map settles. enter()
 * draws the markers, registers the gesture listener and posts a best-view pass. updateSceneParam()
 * clears the markers and redraws them for new parameters. leave() unregisters the listener, clears
 * the markers and shuts the executor down. The volatile mActive flag is set by enter() and cleared
 * by leave(), and it gates both the posted best-view passes and the anchor work in onMapStable().
 */
package com.didi.map.flow.scene.ddrive

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.ViewConfiguration

import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Line
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.model.Padding
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.ddrive.param.DDriveEndTripSceneParam
import com.didi.map.synctrip.sdk.mapelements.EndMapElementsProcessor
import com.didi.sdk.util.SystemUtil
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.util.NetUtils

import java.util.concurrent.Executors

class DDriveEndTripScene(mParams: DDriveEndTripSceneParam?, mapView: MapView, componentManager: ComponentManager) : IScene,
    IDDriveEndTripSceneController {

    /**
     * Replaced only with a non-null value in updateSceneParam(); if it is null from construction,
     * no markers are drawn.
     */
    private var mParams: DDriveEndTripSceneParam? = mParams
    /**
     * Single background thread. Best-view work is posted to the main thread instead. leave() shuts
     * it down, and it accepts no further tasks after that.
     */
    private val mExecutor = Executors.newSingleThreadExecutor()
    /**
     * Every best-view pass is posted here, so the camera moves on a later main-loop turn rather
     * than inside the calling method.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    private val mMapView: MapView? = mapView
    /**
     * Goes into the best view and is removed by removeMarkersAndLine() only while non-null; it is
     * nulled after removal, so a second call removes nothing.
     */
    private var mRouteLine: Line? = null

    private var endMapElementsProcessor: EndMapElementsProcessor? = null // 行程结束页 标点处理器

    /**
     * Written by enter() and leave() and read inside posted runnables and map callbacks.
     */
    @Volatile
    private var mActive: Boolean = false


    init {
        // Existing components are cleared as soon as the scene is built, before enter() runs.
        componentManager.clear()


        // The processor is created only when both the context and the map exist; otherwise it
        // stays null and every marker call below is skipped through safe calls.
        mapView.context?.let {
            NetUtils.init(it)
            mapView.map?.let { map ->
                endMapElementsProcessor = EndMapElementsProcessor(it, map)
            }
        }
    }


    override fun getID(): String {
        return "DDRIVE_END_TRIP_SCENE_ID"
    }

    override fun enter() {

        PoiBaseLog.i(TAG, "- DDriveEndTripScene - enter() - was called -")

        mActive = true

        refreshStartEndMarkers()

        // Registered here and removed in leave(); onMapStable() on this listener is the only route
        // into the marker anchor adjustment.
        mMapView?.map?.addOnMapGestureListener(mapGestureListener)

        if (mActive) {
            mMainHandler.post {
                // Three sides share the end-trip padding constant and the third argument takes a
                // separate one; doBestView() applies this Padding both to the map padding and to
                // the camera bounds.
                doBestView(Padding(DDriveEndTripMapBestViewMgr.ddrive_end_trip_road_padding_for_ddrive, DDriveEndTripMapBestViewMgr.ddrive_end_trip_road_padding_for_ddrive,LoopConstant.ddrive_road_padding_right, DDriveEndTripMapBestViewMgr.ddrive_end_trip_road_padding_for_ddrive))
            }
        }

        PoiBaseLog.i(TAG, "- DDriveEndTripScene - enter mParam: ${mParams}")
    }


    override fun leave() {
        PoiBaseLog.i(TAG, "- DDriveEndTripScene - leave() - was called -")

        mMapView?.map?.removeOnMapGestureListener(mapGestureListener)

        mActive = false
        removeMarkersAndLine()

        mExecutor.shutdown()

    }


    /**
     * Pause and resume only log; the markers, the listener and the active flag are left as they
     * are.
     */
    override fun onPause() {
        PoiBaseLog.i(TAG, "onPause ()")
    }


    override fun onResume() {
        PoiBaseLog.i(TAG, "onResume ()")
    }


    // 更新场景参数
    override fun updateSceneParam(param: DDriveEndTripSceneParam?) {

        PoiBaseLog.i(TAG, "- DDriveEndTripScene - updateSceneParam() - param = ${param}")

        // A null parameter is logged and ignored, so the current markers and camera stay
        // unchanged.
        if (param == null) {

            PoiBaseLog.i(TAG, "- DDriveEndTripScene - updateSceneParam() - param is NULL, return")

        } else {

            // The old markers and the line are removed before mParams is replaced, so the redraw
            // below starts from an empty map.
            removeMarkersAndLine()

            mParams = param

            refreshStartEndMarkers()

            // If the scene has not been entered, or has already left, the new markers are still
            // drawn but the camera is not moved.
            if (mActive) {
                mMainHandler.post {
                    doBestView(Padding(DDriveEndTripMapBestViewMgr.ddrive_end_trip_road_padding_for_ddrive, DDriveEndTripMapBestViewMgr.ddrive_end_trip_road_padding_for_ddrive,LoopConstant.ddrive_road_padding_right, DDriveEndTripMapBestViewMgr.ddrive_end_trip_road_padding_for_ddrive))

                }
            }

        }
    }


    private fun refreshStartEndMarkers() {
        mParams?.let { params ->
            val processor = endMapElementsProcessor

            // Start and end are handled independently: a missing one is skipped and the other is
            // still drawn.
            params.startEndMarkerModel.start?.let { start ->
                val startLatLng = LatLng(start.lat, start.lng)
                processor?.showStartMarker(startLatLng, start.displayname, params.startEndMarkerModel.startIconResourceId)
            }

            params.startEndMarkerModel.end?.let { end ->
                val endLatLng = LatLng(end.lat, end.lng)
                processor?.showEndMarker(endLatLng, end.displayname, params.startEndMarkerModel.endIconResourceId)
            }

            processor?.getEndServicePageStartEndNameMarker()?.let { list ->
                list.forEach {
                    // 非 MarkerOptions 的元素会被设为 null
                    val markerOptions = (it.options as? MarkerOptions)?.let { options ->
                        options.draggable(false)
                        options.dodgeAnnotation(true)
                        options.avoidAnnocation(true)
                        options
                    }
                    it.options = markerOptions
                }
            }
        } ?: PoiBaseLog.i(TAG, "- DDriveEndTripScene - refreshStartingDestinationMarker() - mParams is NULL -")
    }


    private fun removeMarkersAndLine() {
        endMapElementsProcessor?.removeStartAndEndMarkers()

        mMapView?.map?.let {
            mRouteLine?.let { line ->
                it.remove(line)
                mRouteLine = null
            }
        }
    }

    // 最佳视野
    override fun doBestView(padding: Padding) {
        // Collects the start and end markers, their name markers and, when present, the route
        // line, and fits the camera to the bounds of them all.
        val bestViewElements = mutableListOf<IMapElement>() // BV元素集合

        endMapElementsProcessor?.apply {
            bestViewElements.addAll(getEndServicePageStartEndMarker())
            bestViewElements.addAll(getEndServicePageStartEndNameMarker())
        }

        mRouteLine?.let {
            bestViewElements.add(it) // 路线
        }


        // Map padding is set first; adjustMarkerAnchor() later reads it back to build its safe
        // zone.
        mMapView?.map?.setPadding(padding.left, padding.top, padding.right, padding.bottom)

        // The argument order here is left, right, top, bottom, unlike setPadding above.
        val cameraUpdate = CameraUpdateFactory.newLatLngBoundRect(
            bestViewElements,
            padding.left,
            padding.right,
            padding.top,
            padding.bottom
        )

        // Any running camera animation is stopped so that it does not continue after the instant
        // move.
        mMapView?.map?.stopAnimation()

        mMapView?.map?.moveCamera(cameraUpdate)
    }


    companion object {
        const val TAG = "DDriveEndTripScene"
    }


    /**
     * Every gesture callback returns false and does nothing; only onMapStable() has behaviour.
     */
    private val mapGestureListener: Map.OnMapGestureListener = object : Map.OnMapGestureListener {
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
            if (mActive) {

                // Only the first element of each named group is treated as the marker; a
                // non-Marker element becomes null and adjustMarkerAnchor() returns at once.
                mMapView?.map?.getElementGroup("sync_trip_start_address_marker")?.let {
                    val startMarker = it[0]
                    adjustMarkerAnchor(startMarker as? Marker)
                }

                mMapView?.map?.getElementGroup("sync_trip_end_address_marker")?.let {
                    val endMarker = it[0]
                    adjustMarkerAnchor(endMarker as? Marker)
                }
            }
        }

        private fun adjustMarkerAnchor(marker: Marker?) {
            if (marker == null) return
            val screenRect = Rect(marker.screenRect)

            // A missing map or missing padding counts as zero padding.
            val startMapPaddingLeft = mMapView?.map?.padding?.left ?: 0
            val startMapPaddingTop = mMapView?.map?.padding?.top ?: 0

            val endMapPaddingRight = mMapView?.map?.padding?.right ?: 0
            val endMapPaddingBottom = mMapView?.map?.padding?.bottom ?: 0

            // The right and bottom edges are the screen size minus the map padding, so a width of
            // 1080 with right padding 100 gives 980; the left and top checks below use the
            // marker's raw screen position instead.
            val mapSafeZoneRect = Rect(
                startMapPaddingLeft,
                startMapPaddingTop,
                SystemUtil.getScreenWidth() - endMapPaddingRight,
                SystemUtil.getScreenHeight() - endMapPaddingBottom
            )

            // 锚点是否为顶部居中 (0.5, 0.0)
            val isTopCenterAnchor = marker.options != null &&
                    marker.options.anchorU == 0.5f && marker.options.anchorV == 0.0f

            // The first edge that is too close wins. Unless the anchor is top-centre, the marker
            // width is reserved as extra margin. Example: left 40, width 60 gives -20, below the
            // slop, so u = -0.1 draws the marker to the right of its point, and 1.1 draws it to
            // the left. Top and default use (0.5, 0.0); bottom uses (0.5, 1.0), drawing it above.
            val anchor = when {
                (screenRect.left - if (isTopCenterAnchor) 0 else screenRect.width()) < ViewConfiguration.getEdgeSlop() -> Pair(
                    -0.1f,
                    0.5f
                ) // 左边不满足
                (mapSafeZoneRect.right - screenRect.right - if (isTopCenterAnchor) 0 else screenRect.width()) < ViewConfiguration.getEdgeSlop() -> Pair(
                    1.1f,
                    0.5f
                ) // 右边不满足
                (screenRect.top) < ViewConfiguration.getEdgeSlop() -> Pair(0.5f, 0.0f) // 顶部不满足
                (mapSafeZoneRect.bottom - screenRect.bottom) < ViewConfiguration.getEdgeSlop() -> Pair(
                    0.5f,
                    1.0f
                ) // 底部不满足
                else -> Pair(0.5f, 0.0f) // 默认
            }

            // Applied on every map-stable pass, even when the anchor is unchanged. Right-edge
            // example: safe right 980, marker right 950 and width 60 with a side anchor give 980 -
            // 950 - 60 = -30, below the slop, so the anchor becomes (1.1, 0.5); because the width
            // is reserved unless the anchor is top-centre, a side-anchored marker returns to the
            // default only after gaining an extra marker width of room.
            marker.setAnchor(anchor.first, anchor.second)
        }

    }

}
