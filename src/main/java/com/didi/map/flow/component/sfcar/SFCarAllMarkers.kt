/*
 * Places the point icons, name labels and collision-managed info windows for a list of points on a
 * map. On each create or update it removes everything it added before, sets up a collision group,
 * and then handles each point in order: icon, then optional name, then optional info window.
 * Elements are tracked twice: in lists, which drive removal, and in maps keyed by LatLng, which
 * let info windows find the icon at the same position. getMapElements exposes whatever is
 * currently tracked.
 */
package com.didi.map.flow.component.sfcar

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
import com.didi.map.flow.scene.sfcar.param.SFCarPointModel
import com.didi.map.flow.utils.MapUtil
import com.didi.map.flow.utils.ZIndexUtil
import com.didi.map.flow.widget.AddressNameMarkerWrapper
import com.sdk.poibase.L

/**
 * 上车点、途径点及其名字和信息窗，都由这个类管理
 */
class SFCarAllMarkers(val mapView: MapView) : IComponent<List<SFCarPointModel>?> {
    private var collisionGroup: CollisionGroup? = null
    /**
     * Keyed by position, so a repeated LatLng overwrites the entry here while markers still keeps
     * both markers for removal.
     */
    private val pointMarkers: MutableMap<LatLng, Marker> = LinkedHashMap()
    private val nameMarkers: MutableMap<LatLng, AddressNameMarkerWrapper> = LinkedHashMap()
    private val markers: MutableList<Marker> = ArrayList()
    private val nameWrappers: MutableList<AddressNameMarkerWrapper> = ArrayList()
    /**
     * One collision info window per position. It is filled only when a point marker exists at that
     * LatLng.
     */
    private val infoMarkers: MutableMap<LatLng, CollisionMarker> = LinkedHashMap()

    override fun getID(): String {
        return "SFCar_MARKER_ID"
    }

    private fun clearMarkers() {
        // The group reference is dropped after its routes are cleared, so the next create or
        // update asks the map for a new group.
        collisionGroup?.clearRoute4Collision()
        collisionGroup = null
        for (marker in markers) {
            mapView.map?.remove(marker)
        }
        for (wrapper in nameWrappers) {
            wrapper.removeMarkers(mapView.map)
        }
        for (collisionMarker in infoMarkers.values) {
            collisionMarker.remove()
        }
        markers.clear()
        pointMarkers.clear()
        nameWrappers.clear()
        nameMarkers.clear()
        infoMarkers.clear()
    }

    private fun addNameMarker(displayName: String, latLng: LatLng, textColor: String) {
        // Empty names produce no label.
        if (displayName.isEmpty()) {
            return
        }
        val wrapper = AddressNameMarkerWrapper(
            mapView.context, latLng,
            displayName, textColor
        )
        wrapper.addTextToMap(mapView.map)
        nameWrappers.add(wrapper)
        nameMarkers[latLng] = wrapper
    }

    private fun addPointMarker(latLng: LatLng, @DrawableRes iconResourceId: Int) {
        // An icon id of 0 means no icon is drawn for this point, which also blocks its info
        // window.
        if (iconResourceId == 0) {
            return
        }
        // Icons use layer 16 and sit above the info windows, which use layer 15.
        val zIndex = ZIndexUtil.getZIndex(16)
        //添加上车点
        val markerOptions = MarkerOptions()
        markerOptions.position(latLng).anchor(
            0.5f, 1.0f
        ).icon(
            BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    mapView.context.resources,
                    iconResourceId
                )
            )
        ).draggable(false).flat(false)
            .setNoDistanceScale(true)
            .zIndex(zIndex)
        val marker = mapView.map.addMarker(markerOptions)
        markers.add(marker!!)
        pointMarkers[latLng] = marker
    }

    private fun addInfoWindow(latLng: LatLng, view: View?) {
        // An info window attaches only to a point that already has an icon at exactly this LatLng.
        if (!pointMarkers.containsKey(latLng)) {
            return
        }
        val infoBitmap = MapUtil.getViewBitmap(view)
        if (infoBitmap != null) {
            // An anchor y of 1.5 lifts the bitmap above its position, clear of the icon whose
            // bottom is anchored there.
            val descriptor: AnchorBitmapDescriptor = AnchorBitmapDescriptor(
                BitmapDescriptorFactory.fromBitmap(infoBitmap), 0.5f, 1.5f
            )
            if (!infoMarkers.containsKey(latLng)) {
                val baseMarker = pointMarkers[latLng]
                if (baseMarker != null) {
                    val markerOption = CollisionMarkerOption(baseMarker.position)
                        .apply {
                            setType(32766)
                            setPriority(101)
                            setzIndex(ZIndexUtil.getZIndex(15).toFloat())
                            rects.add(descriptor)
                        }
                    // With no collision group, for example when the map was null, no info window
                    // is kept.
                    val collisionMarker = collisionGroup?.addCollisionOverlay(markerOption)
                    if (collisionMarker != null) {
                        infoMarkers[latLng] = collisionMarker
                    }
                }
            } else {
                // Reached only when the same LatLng appears twice in one list, because
                // clearMarkers empties infoMarkers first. The existing window then gets the later
                // bitmap.
                val collisionMarker = infoMarkers[latLng]
                if (collisionMarker != null) {
                    val options = collisionMarker.options
                    options.rects.clear()
                    options.rects.add(descriptor)
                    options.setPosition(collisionMarker.position)
                    options.visible(true)
                }
            }
        }
    }

    override fun create(data: List<SFCarPointModel>?): Boolean {
        L.i("SFCarAllMarkers", "create")
        // A null or empty list returns false without clearing the markers already shown.
        if (data == null || data.isEmpty()) return false
        clearMarkers()
        if (collisionGroup == null) {
            val collisionGroupOption = CollisionGroupOption()
            collisionGroup = mapView.map?.addCollisionGroup(collisionGroupOption)
        }
        for (item in data) {
            addPointMarker(item.latLng, item.iconResourceId) // 添加 上车点、途径点
            if (item.showDisplayName) { // 文字避让
                addNameMarker(item.displayName, item.latLng, item.textColor)
            }
            if (item.showInfoWindow) {
                val view = item.view
                if (view != null) {
                    addInfoWindow(item.latLng, view)
                }
            }
        }
        return true
    }

    override fun update(data: List<SFCarPointModel>?) {
        L.i("SFCarAllMarkers", "update")
        // Same steps as create. A null or empty list leaves the current markers in place.
        if (data == null || data.isEmpty()) return
        clearMarkers()
        if (collisionGroup == null) {
            val collisionGroupOption = CollisionGroupOption()
            collisionGroup = mapView.map?.addCollisionGroup(collisionGroupOption)
        }
        for (item in data) {
            addPointMarker(item.latLng, item.iconResourceId) // 添加 上车点、途径点
            if (item.showDisplayName) { // 文字避让
                addNameMarker(item.displayName, item.latLng, item.textColor)
            }
            if (item.showInfoWindow) {
                val view = item.view
                if (view != null) {
                    addInfoWindow(item.latLng, view)
                }
            }
        }
    }

    override fun destroy() {
        L.i("SFCarAllMarkers", "destroy")
        clearMarkers()
    }

    override fun hide() {
    }

    override fun show() {
    }

    override fun getStatus(): Int {
        return 2
    }

    // 获取所有的MapElements
    fun getMapElements(): MutableList<IMapElement> {
        // Returns a new list holding point markers first, then label text markers that exist, then
        // info windows.
        val mapElements: MutableList<IMapElement> = ArrayList()
        for (marker in markers) {
            mapElements.add(marker)
        }
        for (wrapper in nameWrappers) {
            val textMarker = wrapper.getmTextMarker()
            if (textMarker != null) {
                mapElements.add(textMarker)
            }
        }
        for (collisionMarker in infoMarkers.values) {
            mapElements.add(collisionMarker)
        }
        return mapElements
    }

    companion object
}
