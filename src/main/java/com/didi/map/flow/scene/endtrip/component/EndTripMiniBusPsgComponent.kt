package com.didi.map.flow.scene.endtrip.component

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.AnchorBitmapDescriptor
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionGroupOption
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.map.model.collision.CollisionMarkerOption
import com.didi.map.flow.scene.endtrip.EndTripMarkerType
import com.didi.map.flow.scene.minibus.MiniBusPsgEndTripSceneParam
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider
import com.didi.map.synctrip.sdk.MapEndServiceEntrance
import com.didi.map.synctrip.sdk.endservice.IEndServiceRealtimeParamGetter
import com.didi.map.synctrip.sdk.bean.MapEndServiceInitParams
import com.didi.map.synctrip.sdk.endservice.listeners.IMapElementsUpdateListener
import com.didi.map.synctrip.sdk.mapelements.widget.AddressNameMarkerWrapper
import com.didi.sdk.walknavigationline.WalkNavigationManager
import com.didi.sdk.walknavigationline.WalkNavigationParams
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.RpcPoi

/**
 * Minibus arrival map: the ride (start, end station and the driver's trajectory) is drawn by a
 * MapEndServiceEntrance built from the init params; this component adds the end station icon with
 * its name label, and the walking guide line from the end station to the passenger's destination.
 */
class EndTripMiniBusPsgComponent(
    private val context: Context,
    private val mapView: MapView,
    private val map: Map,
    private val initParams: MapEndServiceInitParams,
    private val miniBusParam: MiniBusPsgEndTripSceneParam
) : IEndTripComponent {
    private var endServiceEntrance: MapEndServiceEntrance? = null
    private var collisionGroup: CollisionGroup? = null
    private var endStationMarker: CollisionMarker? = null
    private var endStationNameMarker: AddressNameMarkerWrapper? = null
    private var walkManager: WalkNavigationManager? = null
    private var mapElementsUpdateListener: IMapElementsUpdateListener? = null
    private var realtimeParamGetter: IEndServiceRealtimeParamGetter? = null
    private var entered = false

    override fun enter() {
        PoiBaseLog.i(TAG, "enter")
        entered = true
        if (endServiceEntrance == null) {
            endServiceEntrance = MapEndServiceEntrance(context, map, initParams)
        }
        endServiceEntrance?.setMapElementsUpdateListener(mapElementsUpdateListener)
        endServiceEntrance?.setRealtimeParamGetter(realtimeParamGetter)
        endServiceEntrance?.enter()

        collisionGroup = map.addCollisionGroup(CollisionGroupOption())
        addEndStation()
        drawWalkLine()
    }

    override fun leave() {
        PoiBaseLog.i(TAG, "leave")
        entered = false
        endServiceEntrance?.leave()
        endStationMarker?.remove()
        endStationMarker = null
        endStationNameMarker?.removeFromMap(map)
        endStationNameMarker = null
        collisionGroup?.remove()
        collisionGroup = null
        walkManager?.onDestroy()
        walkManager = null
    }

    override fun onPause() {
        walkManager?.stopWalkLocationUpdate()
    }

    override fun onResume() {
        if (entered) {
            walkManager?.drawWalkNavigationLine()
        }
    }

    override fun doBestView(animate: Boolean, padding: Padding?) {
        val newPadding = padding ?: Padding(0, 0, 0, 0)
        val points = ArrayList<LatLng>()
        initParams.orderStartLatLng?.let { points.add(it) }
        initParams.orderEndLatLng?.let { points.add(it) }
        latLngOf(miniBusParam.endStation)?.let { points.add(it) }
        latLngOf(miniBusParam.end)?.let { points.add(it) }
        val elements = ArrayList<IMapElement?>()
        endStationMarker?.let { elements.add(it) }
        endStationNameMarker?.let { if (it.isVisible()) elements.add(it.getCollisionNameMarker()) }
        if (points.isEmpty() && elements.isEmpty()) {
            return
        }
        val update = if (elements.isEmpty() || points.size > 1) {
            CameraUpdateFactory.newLatLngBoundsRect(points, newPadding.left, newPadding.right, newPadding.top, newPadding.bottom)
        } else {
            CameraUpdateFactory.newLatLngBoundRect(elements, newPadding.left, newPadding.right, newPadding.top, newPadding.bottom)
        }
        map.stopAnimation()
        if (animate) {
            map.animateCamera(update, 250, null)
        } else {
            map.moveCamera(update)
        }
    }

    /** Re-requests the driver's trajectory. */
    fun refreshDriverRoute() {
        endServiceEntrance?.refreshDriverRoute()
    }

    /** The trajectory request reads the order times from this getter. */
    fun setRealtimeParamGetter(getter: IEndServiceRealtimeParamGetter?) {
        realtimeParamGetter = getter
        endServiceEntrance?.setRealtimeParamGetter(getter)
    }

    fun setMMapElementsUpdateListener(listener: IMapElementsUpdateListener?) {
        mapElementsUpdateListener = listener
        endServiceEntrance?.setMapElementsUpdateListener(listener)
    }

    /** The end station label shows the finish time; pickup and passing times have no label here. */
    fun updateTimePointsDesc(pickupTime: String, passingTimes: List<String>, finishTime: String) {
        endStationNameMarker?.setAddressDesc(finishTime)
    }

    fun setInfoWindowViewProvider(provider: IInfoWindowProvider?, markerType: EndTripMarkerType) {
        if (provider == null || markerType != EndTripMarkerType.MINI_BUS_END_STATION_MARKER) {
            return
        }
        val marker = endStationMarker ?: return
        val view = provider.onProvideInfoWindowView(0, 0) ?: return
        marker.setInfoWindowEnable(true)
        marker.setInfoWindowAdapter(object : CollisionMarker.CollisionMarkerInfoWindowAdapter {
            override fun getInfoWindow(collisionMarker: CollisionMarker?): Array<View?>? {
                return arrayOf(view)
            }

            override fun getInfoContents(collisionMarker: CollisionMarker?): View? {
                return view
            }

            override fun getOverturnInfoWindow(collisionMarker: CollisionMarker?): Array<View?>? {
                return arrayOf(view)
            }
        })
        marker.showInfoWindow()
    }

    fun hideInfoWindow(markerType: EndTripMarkerType) {
        if (markerType == EndTripMarkerType.MINI_BUS_END_STATION_MARKER) {
            endStationMarker?.hideInfoWindow()
        }
    }

    private fun addEndStation() {
        val latLng = latLngOf(miniBusParam.endStation) ?: return
        val group = collisionGroup ?: return
        endStationMarker?.remove()
        val options = CollisionMarkerOption(latLng)
        options.zIndex = END_STATION_ICON_INDEX.toFloat()
        options.mFlat = false
        options.type = 0x7FFE
        BitmapFactory.decodeResource(context.resources, miniBusParam.endStationIcon)?.let {
            options.rects.add(AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(it), 0.5f, 0.8f))
        }
        endStationMarker = group.addCollisionOverlay(options)

        val name = miniBusParam.endStation?.base_info?.displayname
        if (!name.isNullOrEmpty()) {
            endStationNameMarker = AddressNameMarkerWrapper(context, group, END_STATION_NAME_TAG, latLng, name, END_STATION_NAME_INDEX)
            endStationNameMarker?.addTextToMap(map)
        }
    }

    private fun drawWalkLine() {
        val start = latLngOf(miniBusParam.endStation)
        val end = latLngOf(miniBusParam.end)
        if (start == null || end == null) {
            return
        }
        val params = WalkNavigationParams(start, end, initParams.token, initParams.userId,
            miniBusParam.bizId.getBizId(), miniBusParam.orderId, 4, initParams.psgerPhoneNum,
            miniBusParam.walkNaviCallback, false, miniBusParam.callerIdGetter?.invoke() ?: "")
        walkManager?.onDestroy()
        walkManager = WalkNavigationManager(context.applicationContext, map, params, "order_end")
        walkManager?.drawWalkNavigationLine()
    }

    private fun latLngOf(poi: RpcPoi?): LatLng? {
        val info = poi?.base_info ?: return null
        return LatLng(info.lat, info.lng)
    }

    companion object {
        private const val TAG = "EndTripMiniBusPsgComponent"
        const val END_STATION_NAME_TAG = "minibus_end_station_name_tag"
        const val END_STATION_ICON_INDEX = 542
        const val END_STATION_NAME_INDEX = 526
    }
}
