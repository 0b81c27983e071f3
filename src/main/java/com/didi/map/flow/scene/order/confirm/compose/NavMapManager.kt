/*
 * Draws and removes walk and ride navigation elements on a MapView: route lines, start and end
 * markers, and marker info windows. Every element is added under a string tag, and the constants
 * in the companion object serve as the group keys later passed to removeElementByTag or
 * removeElementGroupByTag. The methods keep no state. They return null or do nothing when the
 * view, map or coordinates are missing, so callers can pass possibly-null inputs directly.
 */
package com.didi.map.flow.scene.order.confirm.compose

import android.graphics.BitmapFactory
import android.view.View

import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Line
import com.didi.common.map.model.LineOptions
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.model.Padding
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.flow.utils.ZIndexUtil
import com.didi.sdk.util.collection.CollectionUtil

class NavMapManager {
    /**
     * Tag names: the bubble and marker tags pair a start or end point with walk or ride, and the
     * route tags key the drawn lines.
     */
    companion object {
        const val BUBBLE_END_MARKER_WALK = "BUBBLE_END_MARKER_WALK"
        const val BUBBLE_END_MARKER_RIDE = "BUBBLE_END_MARKER_RIDE"
        const val BUBBLE_START_MARKER_WALK = "BUBBLE_START_MARKER_WALK"
        const val BUBBLE_START_MARKER_RIDE = "BUBBLE_START_MARKER_RIDE"
        const val MARKER_END_WALK = "marker_end_walk"
        const val MARKER_END_RIDE = "marker_end_ride"
        const val MARKER_START_WALK = "marker_start_walk"
        const val MARKER_START_RIDE = "marker_start_ride"
        const val ROUTE_TAG_MAPFLOW_WALK = "mapflow_walk_route_tag"
        const val ROUTE_TAG_MAPFLOW_RIDE = "mapflow_ride_route_tag"
    }

    fun addLine(
        mapView: MapView?,
        routeId: Long,
        geoList: List<LatLng>?,
        tag: String,
        lineType: Int,
        lineEndType: Int,
        width: Float,
        zIndex: Int
    ): Line? {
        // Forwards a color of -1 to the full overload.
        return addLine(mapView, routeId, geoList, tag, lineType, lineEndType, width, zIndex, -1)
    }

    fun addLine(
        mapView: MapView?, routeId: Long, geoList: List<LatLng>?, tag: String,
        lineType: Int, lineEndType: Int, width: Float, zIndex: Int, color: Int
    ): Line? {
        // A null view or a null or empty point list yields no line; for example, an empty list
        // returns null before any options are built.
        if (mapView == null || geoList.isNullOrEmpty()) {
            return null
        }
        val map = mapView.map ?: return null
        val options = LineOptions()
        options.isMainRoute = true
        options.routeId(routeId)
        options.type(lineType)
        if (!CollectionUtil.isEmpty(geoList)) {
            options.add(geoList)
        }
        options.aboveBuilding(true)
        options.lineEndType(lineEndType)
        options.width(width.toDouble())
        options.zIndex(zIndex)
        options.color(color)
        options.directionArrow(true)
        options.setUseNewTrafficApi(true)
        // Adds the line to the group named by tag, so removing that tag later clears it together
        // with any other elements that share the tag.
        return map.addLine(tag, options)
    }

    fun addMarker(mapView: MapView?, tag: String, drawableId: Int, latLng: LatLng?, zIndex: Int): Marker? {
        // Returns null when the position, context or map is missing, and also further down when
        // the drawable cannot be decoded into a bitmap.
        if (latLng == null || mapView?.context == null || mapView.map == null) return null
        val options = MarkerOptions()
        val bitmap = BitmapFactory.decodeResource(mapView.context.resources, drawableId)
        bitmap?.let {
            // An anchor of (0.5, 1.0) puts the bottom centre of the icon on latLng.
            options.position(latLng).anchor(0.5f, 1.0f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .draggable(false).visible(true).zIndex(zIndex)
            return mapView.map.addMarker(tag, options)
        }
        return null
    }

    fun doBestView(padding: Padding?, list: List<IMapElement>?, mapView: MapView?) {
        // A null or empty list leaves the camera untouched; otherwise BestViewUtil fits the
        // elements with the given padding and a second padding of zero.
        list?.run {
            if (list.isEmpty()) return
            BestViewUtil.doBestView(mapView?.map, true, list, padding, Padding(0, 0, 0, 0))
        }
    }

    fun drawStartEndPointMarker(
        mapView: MapView?,
        latLng: LatLng?,
        tag: String,
        drawableId: Int
    ) {
        if (latLng == null) {
            return
        }
        if (mapView == null) {
            return
        }
        if (mapView.map != null) {
            // Removing the tag's group first means repeated calls replace the point marker instead
            // of stacking copies.
            mapView.map.removeElementGroupByTag(tag)
        }
        // The icon is centred on the point and drawn one z-level below ZIndexUtil.getZIndex(5).
        val options = MarkerOptions()
        options.position(latLng)
            .anchor(0.5f, 0.5f)
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(mapView.context.resources, drawableId)
                )
            )
            .draggable(false)
            .visible(true)
            .zIndex(ZIndexUtil.getZIndex(5) - 1)
        if (mapView.map != null) {
            mapView.map.addMarker(tag, options)
        }
    }

    fun removeElementByTag(
        mapView: MapView?,
        tag: String,
    ) {
        if (mapView == null) return
        val map = mapView.map ?: return
        // only remove when the group actually has elements
        if (map.getElementGroup(tag).isNullOrEmpty()) return
        map.removeElementGroupByTag(tag)
    }

    fun showInfoWindow(marker: IMapElement?, view: View, map: Map?) {
        if (map == null) return
        val infoWindowAdapter: Map.InfoWindowAdapter = object : Map.InfoWindowAdapter {
            override fun getInfoWindow(
                marker: Marker,
                position: Map.InfoWindowAdapter.Position
            ): Array<View> {
                // The given view is returned as the only window view, and getInfoContents gives
                // null.
                return arrayOf(view)
            }

            override fun getInfoContents(
                marker: Marker,
                position: Map.InfoWindowAdapter.Position
            ): View? {
                return null
            }
        }
        // The marker must be a Marker; a null or another element type makes this cast throw.
        val mapMarker = marker as Marker
        mapMarker.setInfoWindowAdapter(infoWindowAdapter, map)
        mapMarker.showInfoWindow()
    }
}
