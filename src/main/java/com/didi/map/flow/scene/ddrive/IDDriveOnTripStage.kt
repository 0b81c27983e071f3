/*
 * Serves as the base for the stages of an on-trip scene. Each subclass reports a stage code and
 * implements proceed, and the POI and waypoint selectors only launch while the scene is valid and
 * its current stage code matches that code. Start and end markers, their name labels and a driver
 * marker with a bubble info window are drawn into tagged element groups on the scene's map.
 * doBestView gathers those groups to fit the camera within the scene's last business padding.
 * onMapStable re-anchors the first start and end name labels so they stay inside the padded screen
 * area.
 */
package com.didi.map.flow.scene.ddrive

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewConfiguration
import androidx.fragment.app.Fragment
import com.didi.common.map.Map
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.model.Padding
import com.didi.common.map.util.CollectionUtil
import com.didi.map.flow.R
import com.didi.map.flow.scene.ddrive.anim.AddressNameMarkerWrapper
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog
import com.didi.sdk.util.SystemUtil
import com.sdk.address.address.AddressException
import com.sdk.poibase.PoiSelectParam
import java.util.Arrays

abstract class IDDriveOnTripStage(val scene: DDriveOnTripScene) {

    /**
     * Each tag names an element group on the scene's map, and collectBestViewTags lists these same
     * tags for camera fitting.
     */
    protected companion object {
        const val TAG_MARKER_START: String = "tag_marker_start_view"

        const val TAG_MARKER_START_NAME_LIST = "tag_marker_start_name_list"

        const val TAG_MARKER_END_NAME_LIST = "tag_marker_end_name_list"

        const val TAG_MARKER_END: String = "tag_marker_end_view"

        const val TAG_MARKER_DRIVER: String = "tag_marker_driver_view"

        const val TAG_MARKER_LOCATION: String = "map_location_tag"

        const val TAG: String = "IDDriveOnTripState"

        /**
         * Zero padding passed as the second padding argument to BestViewUtil.doBestView.
         */
        val DEFAULT_PADDING: Padding = Padding(0, 0, 0, 0)

        /**
         * Moves the marker's anchor so that it stays inside the visible area left by the business padding.
         */
        private fun updateMarkerAnchor2(stage: IDDriveOnTripStage, marker: Marker?) {

            SyncTripTraceLog.i(TAG, "updateMarkerAnchor() called with: marker = $marker")
            if (marker == null) {
                return
            }

            // The rectangle is copied, so the marker's own screen rectangle is never changed here.
            val markerRect = Rect(marker.screenRect)

            val field: Padding? = stage.scene.lastTimeBizPadding

            // Visible area in screen pixels left by the business padding, which counts 0 on any
            // side where the padding is missing; for example, a 1080x1920 screen with right 100
            // and bottom 300 gives right edge 980 and bottom edge 1620.
            val bizPadding = Rect(field?.left ?: 0, field?.top ?: 0, SystemUtil.getScreenWidth() - (field?.right
                    ?: 0), SystemUtil.getScreenHeight() - (field?.bottom ?: 0))

            // True only for an anchor of exactly (0.5, 0.0), and then the side checks add no extra
            // marker width as margin.
            val horiCenter = marker.options?.let { it.anchorU == 0.5f && it.anchorV == 0.0f } ?: false

            // Edges are tried in the order left, right, top, bottom, and the first that falls
            // within the edge slop wins; for example, left 20 and width 200 without horiCenter
            // gives 20 - 200 = -180, which is below the slop, so the anchor becomes (-0.1, 0.5).
            // The left and top checks measure from screen coordinate 0, while the right and bottom
            // checks use the padded edges.
            val anchor: Pair<Float, Float> = if (markerRect.left - (if (horiCenter) 0 else markerRect.width()) < ViewConfiguration.getEdgeSlop()) {
                Pair(-0.1f, 0.5f)
            } else if (bizPadding.right - markerRect.right - (if (horiCenter) 0 else markerRect.width()) < ViewConfiguration.getEdgeSlop()) {
                Pair(1.1f, 0.5f)
            } else if (markerRect.top < ViewConfiguration.getEdgeSlop()) {
                Pair(0.5f, 0.0f)
            } else if (bizPadding.bottom - markerRect.bottom < ViewConfiguration.getEdgeSlop()) {
                Pair(0.5f, 1.1f)
            } else {
                // When no edge is close, the anchor is the same as in the top case.
                Pair(0.5f, 0.0f)
            }
            marker.setAnchor(anchor.first, anchor.second)
        }
    }


    abstract fun getStageCode(): Int

    abstract fun proceed(scene: DDriveOnTripScene)

    /**
     * True only when this stage is the scene's current stage, and the selector launchers below
     * depend on it.
     */
    internal fun checkStageCode(): Boolean {
        return getStageCode() == scene.curStageCode
    }

    open fun onResume() {

    }

    open fun onPause() {

    }


    /**
     * Only the driver group is removed, so start and end markers and their labels stay on the map.
     */
    open fun complete(scene: DDriveOnTripScene) {
        SyncTripTraceLog.i(TAG, "complete() called with: scene = $scene")
        scene.mMapView.map?.removeElementGroupByTag(TAG_MARKER_DRIVER)
    }

    fun doBestView(padding: Padding?) {
        SyncTripTraceLog.i(TAG, "doBestView() A called with: padding = $padding")
        // With no map or an invalid scene, the camera is left unchanged.
        val map = scene.mMapView.map ?: return
        if (!scene.isSceneValid) {
            return
        }
        val mapElements = ArrayList<IMapElement?>()
        collectBestViewTags().forEach {
            // A tag without a group adds nothing, so mapElements may be empty when passed on.
            mapElements.addAll(map.getElementGroup(it) ?: ArrayList())
        }
        SyncTripTraceLog.i(TAG, "doBestView() B called with: mapElements = ${Arrays.toString(mapElements.toTypedArray())}")
        BestViewUtil.doBestView(map, true, mapElements, padding, DEFAULT_PADDING)
    }

    /**
     * Subclasses may override this to change which groups the camera fits.
     */
    open fun collectBestViewTags(): List<String> {
        return listOf(TAG_MARKER_START,
                TAG_MARKER_START_NAME_LIST,
                TAG_MARKER_END,
                TAG_MARKER_END_NAME_LIST,
                TAG_MARKER_DRIVER,
                TAG_MARKER_LOCATION)
    }


    fun onMapStable() {
        SyncTripTraceLog.i(TAG, "onMapStable() called")

        // Only the first element of each name group is re-anchored, and an element that is not a
        // Marker becomes null, which updateMarkerAnchor2 ignores.
        updateMarkerAnchor2(this, scene.mMapView.map?.getElementGroup(TAG_MARKER_START_NAME_LIST)?.get(0) as? Marker)

        updateMarkerAnchor2(this, scene.mMapView.map?.getElementGroup(TAG_MARKER_END_NAME_LIST)?.get(0) as? Marker)

    }


    /**
     * When the scene is invalid or the stage is not current, the call does nothing. Otherwise the
     * address type and param are stored on the scene before the selector opens, so the scene holds
     * the request that was launched. The fragment overload and startWaypointsV6 follow the same
     * steps.
     */
    @Throws(AddressException::class)
    fun startPoiSelector(activity: Activity?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (scene.isSceneValid && checkStageCode()) {
            SyncTripTraceLog.i(TAG, "startPoiSelector activity param.addressType: " + param.addressType + ", requestCode: " + requestCode)
            param.entrancePageId = "homepage"
            scene.mAddressType = param.addressType
            scene.mPoiSelectParam = param
            scene.didiAddressApi.selectPoiSelect(activity, param, requestCode, true)
        }
    }

    @Throws(AddressException::class)
    fun startPoiSelector(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (scene.isSceneValid && checkStageCode()) {
            SyncTripTraceLog.i(TAG, "startPoiSelector fragment param.addressType: " + param.addressType + ", requestCode: " + requestCode)
            param.entrancePageId = "homepage"
            scene.mAddressType = param.addressType
            scene.mPoiSelectParam = param
            scene.didiAddressApi.selectPoiSelect(fragment, param, requestCode, true)
        }
    }

    @Throws(AddressException::class)
    fun startWaypointsV6(activity: Activity?,
                         param: PoiSelectParam<*, *>,
                         requestCode: Int, isClearTop: Boolean) {
        if (scene.isSceneValid && checkStageCode()) {
            SyncTripTraceLog.i(TAG, "startWaypointsV6 activity param.addressType: " + param.addressType + ", requestCode: " + requestCode)
            param.entrancePageId = "homepage"
            scene.mAddressType = param.addressType
            scene.mPoiSelectParam = param
            scene.didiAddressApi.selectWayPointsV6(activity, param, requestCode, true)
        }
    }

    /**
     * Each tag's whole element group is removed, and with no map the call does nothing.
     */
    fun removeStartEndMarker(vararg markerTags: String) {
        SyncTripTraceLog.i(TAG, "removeStartEndMarker() called with: markerTags = $markerTags")
        scene.mMapView.map?.let { map ->
            markerTags.forEach {
                map.removeElementGroupByTag(it)
            }
        }
    }

    /**
     * Two elements are added: a name label under nameTag through AddressNameMarkerWrapper and an
     * icon marker under markerTag, anchored at bottom-center so the icon's base sits on the point.
     * Without a map or context nothing is drawn.
     */
    fun addStartEndMarker(name: String, latlng: LatLng, resId: Int, markerTag: String,
                          nameTag: String) {
        SyncTripTraceLog.i(TAG, "addStartEndMarker() called with: name = $name, latlng = $latlng, resId = $resId, markerTag = $markerTag, nameTag = $nameTag")
        val map = scene.mMapView.map ?: return
        val ctx = scene.mMapView.context ?: return

        // Both elements get this new LatLng built from the caller's coordinates.
        val latLng = LatLng(latlng.latitude, latlng.longitude)

        AddressNameMarkerWrapper(ctx, nameTag, latLng, name).addToMap(map)

        map.addMarker(markerTag, MarkerOptions().apply {
            size(330f)
            zIndex(544)
            position(latLng)
            flat(false)
            draggable(false)
            dodgeAnnotation(true)
            avoidAnnocation(true)
            anchor(0.5f, 1f)
            icon(BitmapDescriptorFactory.fromResource(ctx, resId))
        })
    }

    /**
     * The first marker in the driver group is reused, or a new one is created when the group is
     * missing or empty. The marker is then moved, given the bubble as its info window, and the
     * camera is refit. The optional listener receives the bounds reported when the info window is
     * clicked.
     */
    fun updateDriverAnnoLocation(bubbleView: View, driverLatlng: LatLng,
                                 bubbleViewCkListener: ((left: Int,
                                                         top: Int,
                                                         right: Int,
                                                         bottom: Int) -> Unit)? = null) {
        SyncTripTraceLog.i(TAG, "updateDriverAnnoLocation() A called with: bubbleView = $bubbleView, driverLatlng = $driverLatlng, bubbleViewCkListener = $bubbleViewCkListener")

        val map = scene.mMapView.map
        val ctx = scene.mMapView.context
        val param = scene.mParam
        if (map == null || ctx == null) {
            return
        }

        // The result is null when the group is missing or empty. If the first element is not a
        // Marker, existsDriMarker is null and a new marker is created.
        val existMkList = map.getElementGroup(TAG_MARKER_DRIVER)?.map { it as? Marker }?.takeIf { !CollectionUtil.isEmpty(it) }
        val existsDriMarker = existMkList?.first()

        val newDriMarker: Marker
        if (existsDriMarker == null) {
            SyncTripTraceLog.i(TAG, "updateDriverAnnoLocation() C called with: newDriMarker ")
            newDriMarker = map.addMarker(TAG_MARKER_DRIVER,
                    MarkerOptions().apply {
                        position(driverLatlng)
                        anchor(0.5f, 1f)
                        // The car bitmap comes from the scene param's getter, and the placeholder
                        // drawable is used only when that getter returns null.
                        icon(param.carBitmapGetter.invoke() ?: BitmapDescriptorFactory.fromResource(ctx, R.drawable.ddrive_map_driver_placeholder))
                        draggable(false)
                        zIndex(95)
                    })
        } else {
            SyncTripTraceLog.i(TAG, "updateDriverAnnoLocation() B called with: existsDriMarker")
            newDriMarker = existsDriMarker
        }

        // The position is set again for both new and reused markers, so each call moves the marker
        // to driverLatlng.
        newDriMarker.position = driverLatlng
        newDriMarker.setInfoWindowAdapter(object : Map.InfoWindowAdapter {
            // No content view is supplied, and the whole window is the caller's bubbleView.
            override fun getInfoContents(marker: Marker, position: Map.InfoWindowAdapter.Position): Nothing? {
                return null
            }

            override fun getInfoWindow(marker: Marker, position: Map.InfoWindowAdapter.Position): Array<View> {
                return arrayOf(bubbleView)
            }
        }, map)
        newDriMarker.setOnInfoWindowClickListener(object : Map.OnInfoWindowClickListener {
            // Only the click location with its bounds reaches the caller, while plain clicks are
            // ignored.
            override fun onInfoWindowClickLocation(left: Int, top: Int, right: Int, bottom: Int) {
                bubbleViewCkListener?.invoke(left, top, right, bottom)
            }

            override fun onInfoWindowClick(marker: Marker?) {
            }
        })
        newDriMarker.showInfoWindow()

        // The camera is refit with the last business padding so the moved driver marker stays in
        // view.
        doBestView(scene.lastTimeBizPadding)
    }
}
