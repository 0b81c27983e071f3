/*
 * Draws map overlays for a list of Beatles points: an icon marker for each point, an optional name
 * label, and an optional collision bubble rendered from a view. It can also report all of these as
 * map elements. Both create and update clear everything first and rebuild from scratch, so each
 * call replaces the previous set instead of merging with it. Markers are keyed by LatLng so the
 * bubble step can find the icon added for the same point. The collision group is recreated after
 * every clear. show and hide do nothing.
 */
package com.didi.map.flow.component.beatles

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View

import androidx.annotation.DrawableRes

import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.model.collision.AnchorBitmapDescriptor
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionGroupOption
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.map.model.collision.CollisionMarkerOption
import com.didi.map.flow.component.IComponent
import com.didi.map.flow.scene.beatles.param.BeatlesPointModel
import com.didi.map.flow.utils.MapUtil
import com.didi.map.flow.utils.ZIndexUtil
import com.didi.map.flow.widget.AddressNameMarkerWrapper
import com.sdk.poibase.L

import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * 创建Beatles模式需要展示的marker
 */
class BeatlesAllMarkers(val mapView: MapView) : IComponent<List<BeatlesPointModel>> {

    companion object {
        private const val TAG = "BeatlesAllMarkers"
        private const val ID = "BEATLES_MARKER_ID"
    }

    /**
     * Set to null by clearMarkers and recreated in create and update; it stays null when the map
     * is null, and then no bubbles are added.
     */
    var collisionGroup: CollisionGroup? = null
    /**
     * Two models at the same LatLng keep only the last marker here, while markers holds both; the
     * bubble is placed on that last marker's position.
     */
    private val markersByPoint: LinkedHashMap<LatLng, Marker> = linkedMapOf()
    private val nameWrappersByPoint: LinkedHashMap<LatLng, AddressNameMarkerWrapper> = linkedMapOf()
    /**
     * The lists and collisionMarkers are what clearMarkers removes from the map and what
     * getMapElements reports; nameWrappersByPoint is only written and cleared.
     */
    private val markers: ArrayList<Marker> = arrayListOf()
    private val nameWrappers: ArrayList<AddressNameMarkerWrapper> = arrayListOf()
    private val collisionMarkers: LinkedHashMap<LatLng, CollisionMarker> = linkedMapOf()

    private fun clearMarkers() {
        // The group is cleared and dropped first, then each tracked overlay is removed, then all
        // collections are emptied, so getMapElements returns an empty list afterwards.
        collisionGroup?.clearRoute4Collision()
        collisionGroup = null

        markers.forEach {
            mapView.map?.remove(it)
        }

        nameWrappers.forEach {
            it.removeMarkers(mapView.map)
        }

        collisionMarkers.forEach {
            it.value.remove()
        }

        markers.clear()
        markersByPoint.clear()
        nameWrappers.clear()
        nameWrappersByPoint.clear()
        collisionMarkers.clear()
    }

    //设置碰撞气泡
    private fun updateCollisionIcon(position: LatLng, collideView: View) {
        // Bubbles only attach to points that got an icon marker, so a model with iconResourceId 0
        // or a failed addMarker gets no bubble.
        if (!markersByPoint.containsKey(position)) {
            return
        }

        //处理碰撞气泡
        var markerView: Bitmap? = MapUtil.getViewBitmap(collideView)
        // If rendering the view to a bitmap fails, the point keeps whatever bubble it had before.
        if (markerView != null) {
            val icon = AnchorBitmapDescriptor(
                BitmapDescriptorFactory.fromBitmap(markerView),
                0.5f, 1.5f
            )
            // The first bubble at a point creates a collision overlay; a later bubble at the same
            // point swaps the icon inside the existing overlay.
            if (!collisionMarkers.containsKey(position)) {
                //新增一个避让点
                val searchMarker = markersByPoint[position]
                searchMarker?.let {
                    val collisionMarkerOption = CollisionMarkerOption(it.position)
                    collisionMarkerOption.type = 32766
                    collisionMarkerOption.priority = 101
                    collisionMarkerOption.setzIndex(ZIndexUtil.getZIndex(15).toFloat())
                    collisionMarkerOption.rects.add(icon)
                    // With no group, nothing is stored, so a later call for this point takes this
                    // branch again.
                    val collisionMarker = collisionGroup?.addCollisionOverlay(collisionMarkerOption)
                    collisionMarker?.let {
                        collisionMarkers[position] = collisionMarker
                    }
                }

            } else {
                //将已有的碰撞点，更换UI
                val collisionMarker = collisionMarkers[position]
                collisionMarker?.let {
                    val collisionMarkerOption = it.options
                    // All rects are replaced so the overlay holds only the new icon, and the
                    // overlay is made visible again.
                    collisionMarkerOption.rects.clear()
                    collisionMarkerOption.rects.add(icon)
                    collisionMarkerOption.position = it.position
                    collisionMarkerOption.visible(true)
                }
            }
        }
    }


    private fun addNameMarker(name: String, center: LatLng, textColor: String?) {
        // Empty names and a missing map add nothing, so nameWrappers only holds labels that were
        // actually placed on the map.
        if (name.isEmpty() || mapView.map == null) {
            return
        }

        val context = mapView.context
        val wrapper = AddressNameMarkerWrapper(context, center, name, textColor)
        wrapper.addTextToMap(mapView.map)
        nameWrappers.add(wrapper)
        nameWrappersByPoint[center] = wrapper
    }


    private fun addPointMarker(center: LatLng, @DrawableRes icon: Int) {
        // Resource id 0 means no icon, so this point gets no marker and therefore no bubble.
        if (icon == 0) {
            return
        }
        val map = mapView.map
        val context = mapView.context
        val markerZIndex: Int = ZIndexUtil.getZIndex(16)

        val options = MarkerOptions()
        options
            .position(center)
            .anchor(0.5f, 1.0f)
            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.resources, icon)))
            .draggable(false)
            .flat(false)
            .setNoDistanceScale(true)
            .zIndex(markerZIndex)
        val searchMarker = map?.addMarker(options)

        // Only markers the map accepted are tracked; when the map is null, addMarker is never
        // called.
        if (searchMarker != null) {
            markers.add(searchMarker)
            markersByPoint[center] = searchMarker
        }
    }


    /**
     * Null or empty input returns false and leaves the existing markers in place; otherwise
     * everything is replaced and the method returns true.
     */
    override fun create(params: List<BeatlesPointModel>?): Boolean {
        L.i(TAG, "create")
        if (params.isNullOrEmpty()) {
            return false
        }

        // clearMarkers nulls collisionGroup, so the check below always builds a fresh group
        // whenever a map exists.
        clearMarkers()
        if (collisionGroup == null) {
            val collisionGroupOption = CollisionGroupOption()
            collisionGroup = mapView.map?.addCollisionGroup(collisionGroupOption)

        }
        params.forEach {
            //展示marker和文案
            addPointMarker(it.latLng, it.iconResourceId)
            if (it.showDisplayName) {
                addNameMarker(it.displayName, it.latLng, it.textColor)
            }
            //展示气泡
            val collideView = it.view
            if (collideView != null) {
                updateCollisionIcon(it.latLng, collideView)
            }
        }

        return true
    }

    /**
     * Same rebuild as create but without a result; null or empty input keeps the current markers
     * instead of clearing them.
     */
    override fun update(params: List<BeatlesPointModel>?) {
        L.i(TAG, "update")
        if (params.isNullOrEmpty()) return

        clearMarkers()

        if (collisionGroup == null) {
            val collisionGroupOption = CollisionGroupOption()
            collisionGroup = mapView.map?.addCollisionGroup(collisionGroupOption)
        }

        params.forEach {
            addPointMarker(it.latLng, it.iconResourceId)
            if (it.showDisplayName) {
                addNameMarker(it.displayName, it.latLng, it.textColor)
            }

            val collideView = it.view
            if (collideView != null) {
                updateCollisionIcon(it.latLng, collideView)
            }
        }

    }

    override fun show() {
    }

    override fun hide() {
    }

    /**
     * Removes every overlay and drops the collision group; a later create or update rebuilds both.
     */
    override fun destroy() {
        L.i(TAG, "destroy")
        clearMarkers()
    }

    override fun getID(): String {
        return ID
    }

    override fun getStatus(): Int {
        return 2
    }

    /**
     * Builds a new list on each call: icon markers, then each label's text marker if present, then
     * collision overlays.
     */
    fun getMapElements(): MutableList<IMapElement> {
        val mapElements: MutableList<IMapElement> = arrayListOf()

        markers.forEach {
            mapElements.add(it)
        }
        nameWrappers.forEach {
            val textMarker = it.getmTextMarker()
            if (textMarker != null) {
                mapElements.add(textMarker)
            }
        }
        collisionMarkers.forEach {
            mapElements.add(it.value)
        }
        return mapElements
    }
}
