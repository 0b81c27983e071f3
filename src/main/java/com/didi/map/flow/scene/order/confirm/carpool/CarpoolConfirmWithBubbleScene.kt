/*
 * Runs the carpool order-confirm scene on a map. On enter it takes the start/end marker and car
 * sliding components from the component manager, centers the cars on the start point, draws a
 * curve between start and end, and listens for address-selection broadcasts. A chosen address
 * replaces the start or end in the shared param model, is saved through the POI API when the other
 * end is known, and the curve is redrawn. leave undoes what enter set up, so calls must pair; the
 * bubble methods act only between the two.
 */
package com.didi.map.flow.scene.order.confirm.carpool

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.BezierCurve
import com.didi.common.map.model.BezierCurveOption
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.address.StartEndMarkerWithBubble
import com.didi.map.flow.component.sliding.CarSliding
import com.didi.map.flow.component.sliding.CarSlidingParam
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.flow.utils.MapFlowViewCommonUtils
import com.didi.map.flow.utils.MapUtil
import com.didi.map.flow.utils.ZIndexUtil
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.model.RpcPoi

class CarpoolConfirmWithBubbleScene : IScene, ICarpoolConfirmControler {
    private var param: OrderConfirmSceneParam
    /**
     * Set by enter and cleared by leave; the bubble methods do nothing while it is false.
     */
    private var started = false
    private var mapView: MapView?
    private var componentManager: ComponentManager
    private var startEndMarker: StartEndMarkerWithBubble? = null
    private var carSliding: CarSliding? = null
    private var routeCurve: BezierCurve? = null
    private val poiBaseApi: IPoiBaseApi
    private var broadcastManager: LocalBroadcastManager? = null
    /**
     * Registered in enter and unregistered in leave, so address changes reach the scene only while
     * it is entered.
     */
    private val addressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            onAddressSelected(context, intent)
        }
    }

    private fun onAddressSelected(context: Context?, intent: Intent?) {
        if ("sdk_address_address_selected_action" == intent?.action) {
            val rpcPoi = intent?.getSerializableExtra("addr") as RpcPoi
            val addressType = intent?.getSerializableExtra("addressType") as Int
            val addressParam = MapFlowViewCommonUtils.buildAddressParam(param);
            // Type 2 replaces the end and type 1 the start; any other value is ignored. In both
            // branches the saved pair has the start as target and the end as the saved address.
            if (addressType == 2) {
                if (null != rpcPoi) {
                    param.startEndMarkerModel?.end = rpcPoi.base_info
                    if (null != param.startEndMarkerModel?.start) {
                        addressParam?.targetAddress = param.startEndMarkerModel?.start
                        poiBaseApi.saveAddress(addressParam, rpcPoi.base_info, null)
                    }
                    drawRoute()
                }
            } else if (addressType == 1) {
                if (null != rpcPoi) {
                    param.startEndMarkerModel?.start = rpcPoi.base_info
                    if (null != param.startEndMarkerModel?.end) {
                        addressParam?.targetAddress = rpcPoi.base_info
                        poiBaseApi.saveAddress(addressParam, param.startEndMarkerModel?.end, null)
                    }
                    drawRoute()
                }
            }
        }
    }

    constructor(param: OrderConfirmSceneParam, mapView: MapView?, componentManager: ComponentManager) {
        this.param = param
        this.mapView = mapView
        this.componentManager = componentManager
        poiBaseApi = PoiBaseApiFactory.createDidiApi(mapView?.context);
        // Without a map view no broadcast manager exists, so enter and leave skip the receiver
        // entirely.
        mapView?.apply {
            broadcastManager = LocalBroadcastManager.getInstance(mapView.context)
        }
    }

    override fun enter() {
        componentManager?.filterComponentsWhenSceneChanged(null, null)
        startEndMarker =
            componentManager?.getStartEndMarkerWithBubble(param.startEndMarkerModel, mapView)
        // Radii below 5000 fall back to 10000: 3000 becomes 10000, while 6000 stays 6000.
        val radius = if (param.defaultRadius >= 5000) param.defaultRadius else 10000;
        val carParam = CarSlidingParam(
            mapView?.getMap(), param.carBitmapDescriptor,
            param.bizIdGetter, param.capacitiesGetter, radius
        )
        carSliding = componentManager.getCarSliding(carParam)
        carSliding?.show()
        var startInfo = param.startEndMarkerModel?.start
        // Cars are centered on the start point only when a start is set.
        if (null != startInfo) {
            carSliding?.updateLocation(LatLng(startInfo.lat, startInfo.lng))
        }
        drawRoute()
        broadcastManager?.registerReceiver(addressReceiver, IntentFilter("sdk_address_address_selected_action"))
        // Set last, so bubble calls made while enter is still running are ignored.
        started = true
    }

    /**
     * Clears the previous curve before drawing, so repeated calls leave at most one curve on the
     * map. A new curve is drawn only when both start and end are set.
     */
    private fun drawRoute() {
        mapView?.let {
            // With no map yet, it returns before removing anything, so an earlier curve stays.
            if (it?.getMap() == null) {
                return
            }
            removeRoute()
            val startInfo = param.startEndMarkerModel?.start
            val endInfo = param.startEndMarkerModel?.end
            if (startInfo != null && endInfo != null) {
                val startPoint = LatLng(startInfo.lat, startInfo.lng)
                val endPoint = LatLng(endInfo.lat, endInfo.lng)
                // 在起点和终点之间绘制曲线
                var routeLineSegmentOptions =
                    BezierCurveOption().color(Color.parseColor("#FE01A2"))
                        .smoothFactor(0.2f)
                        .startLatlng(startPoint)
                        .endLatlng(endPoint)
                        .width(15f)
                        .zIndex(ZIndexUtil.getZIndex(8))
                // Uses a fixed color, width 15 and z-index level 8 from ZIndexUtil, with smoothing
                // 0.2 for the bend.
                routeCurve = mapView?.getMap()?.addBezierCurve(routeLineSegmentOptions as BezierCurveOption)
                routeCurve?.setAlpha(1F)
            }
        }
    }

    override fun removeRoute() {
        // Removes only the most recently drawn curve held in routeCurve.
        mapView?.getMap()?.remove(routeCurve)
    }

    /**
     * Rebuilds the components the way enter does and also shows the marker, but it neither
     * registers the receiver nor changes started.
     */
    fun updateParam(param: OrderConfirmSceneParam) {
        this.param = param
        // Unlike enter, this keeps the start/end marker component and shows it again.
        componentManager?.filterComponentsWhenSceneChanged(listOf("START_END_MARKER_ID"), null)
        startEndMarker =
            componentManager?.getStartEndMarkerWithBubble(this.param?.startEndMarkerModel, mapView)
        startEndMarker?.show()
        // Same radius rule as enter: values below 5000 become 10000.
        var radius = if (param.defaultRadius >= 5000) param.defaultRadius else 10000;
        val carParam = CarSlidingParam(
            mapView?.getMap(), param.carBitmapDescriptor,
            param.bizIdGetter, param.capacitiesGetter, radius
        )
        carSliding = componentManager.getCarSliding(carParam)
        carSliding?.show()
        var startInfo = param.startEndMarkerModel?.start
        if (null != startInfo) {
            carSliding?.updateLocation(LatLng(startInfo.lat, startInfo.lng))
        }
        drawRoute()
    }

    override fun leave() {
        // Cleared first, so the bubble methods stop acting before the teardown runs.
        started = false
        carSliding?.destroy()
        removeRoute()
        broadcastManager?.unregisterReceiver(addressReceiver)
    }

    /**
     * Shows the cars again and re-centers them on the current start, which an address broadcast
     * may have changed during the pause.
     */
    override fun onResume() {
        carSliding?.show()
        var startInfo = param.startEndMarkerModel?.start
        if (null != startInfo) {
            carSliding?.updateLocation(LatLng(startInfo.lat, startInfo.lng))
        }
    }

    override fun onPause() {
        // Only the cars are hidden; the curve, markers and receiver remain.
        carSliding?.hide()
    }

    /**
     * Fits the camera to the start/end markers and returns without moving when there are none. The
     * padding is passed as given and also converted by MapUtil.
     */
    override fun setPadding(padding: Padding) {
        val elements = arrayListOf<IMapElement>()
        val markers = startEndMarker?.markers
        if (markers == null || markers.isEmpty()) {
            return
        }
        elements.addAll(markers)

        BestViewUtil.doBestView(
            mapView?.getMap(),
            false,
            elements,
            padding,
            MapUtil.computeMapPadding(mapView?.context, padding)
        )
    }

    override fun setPadding2(padding: Padding) {
        // Uses the same best-view fit as setPadding.
        setPadding(padding)
    }

    /**
     * Shows the view as the start bubble only while started, and returns false in every case.
     */
    override fun addInfoWindow(view: View, listener: Map.OnMarkerClickListener?): Boolean {
        if (started) {
            startEndMarker?.showStartBubble(view, listener)
        }
        return false
    }

    override fun onShow() {
        // Hides the start bubble, but only while the scene is started.
        if (started) {
            startEndMarker?.hideStartBubble()
        }
    }

    /**
     * Shows the view as the end bubble only while started, and returns false in every case.
     */
    override fun addMarkerView(view: View, listener: Map.OnMarkerClickListener?): Boolean {
        if (started) {
            startEndMarker?.showEndBubble(view, listener)
        }
        return false
    }

    /**
     * Does nothing in this scene.
     */
    override fun updateMarkerView(view: View, listener: Map.OnMarkerClickListener?) {
    }

    override fun refresh() {
        // Hides the end bubble, but only while the scene is started.
        if (started) {
            startEndMarker?.hideEndBubble()
        }
    }

    /**
     * Does nothing in this scene.
     */
    override fun reset() {
    }

    /**
     * The status is ignored.
     */
    override fun setStatus(status: Int) {
    }

    /**
     * The order id is ignored.
     */
    override fun setOrderId(orderId: Long) {
    }
}
