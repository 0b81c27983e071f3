/*
 * Watches the rider's location on the order confirm page and asks for fresh start bubble info when
 * the rider has moved far enough from the departure point and enough time has passed.
 * requestStartAndEndInfo sends the request through the presenter. When the monitor switch is on,
 * the reply goes to bubbleInfoCallback, which stores the bubble and starts or stops location
 * updates based on its status. Each location update then checks distance and elapsed time against
 * thresholds that depend on the bubble status. Requests do nothing until
 * setStartAndEndInfoPresenter is called, and location updates are ignored until onEnter and
 * setDepartureLatlng have both been called.
 */
package com.didi.map.flow.scene.order.confirm.normal.component

import android.content.Context

import com.didi.common.map.MapView
import com.didi.common.map.model.LatLng
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam
import com.didi.map.flow.scene.order.confirm.normal.StartAndEndInfoPresenter
import com.didi.map.flow.utils.MapFlowApolloUtils
import com.didi.map.flow.utils.MapUtil
import com.didi.sdk.map.mappoiselect.DepartureLocationStore
import com.didi.sdk.walknavigationline.util.DistanceUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.zenvinia.sdk.location.LocationHook
import com.sdk.poibase.L
import com.sdk.poibase.OrderConfirmBubble

/**
 * PickupAdditionManager
 */
class PickupAdditionManager(private val mapView: MapView, private var sceneParam: OrderConfirmSceneParam) {

    private var context: Context = mapView.context

    private var departureLatLng: LatLng? = null

    private var startAndEndInfoPresenter: StartAndEndInfoPresenter? = null

    private var orderConfirmBubble: OrderConfirmBubble? = null

    private var locationRegistered = false

    private var lastRequestTime: Long = 0

    private var bubbleInfoFailed: Boolean = false

    private var isLeave = true

    /**
     * True only when fence info exists, MapUtil places the departure point inside it on this map,
     * and infenceAbsorb equals 2. The result picks which distance threshold a location update
     * uses.
     */
    private fun isInfence(): Boolean {
        val currentFenceInfo = DepartureLocationStore.getInstance().currentFenceInfo
        return currentFenceInfo != null
                && MapUtil.isInFence(currentFenceInfo, departureLatLng, mapView.map)
                && currentFenceInfo.infenceAbsorb == 2
    }

    /**
     * Sets locationRegistered so that bubbleInfoCallback does not register the same listener
     * twice.
     */
    private fun registLocationListener() {
        val locationOption = DIDILocationManager.getInstance(context).defaultLocationUpdateOption
        locationOption.setModuleKey("PickupAdditionManager")
        locationOption.setNlpStrategy(DIDILocationUpdateOption.NlpStrategy.USE_NLP_UNION_LOC)
        LocationHook.requestLocationUpdates(DIDILocationManager.getInstance(context), locationListener, locationOption)
        locationRegistered = true
    }

    private fun unregistLocationListener() {
        LocationHook.removeLocationUpdates(DIDILocationManager.getInstance(context), locationListener)
        locationRegistered = false
    }

    fun onEnter() {
        isLeave = false
    }

    /**
     * Removes updates without checking locationRegistered, so a repeated onLeave still removes the
     * listener.
     */
    fun onLeave() {
        isLeave = true
        LocationHook.removeLocationUpdates(DIDILocationManager.getInstance(context), locationListener)
        locationRegistered = false
    }

    private val locationListener = object : DIDILocationListener {
        override fun onLocation(didiLocation: DIDILocation) {
            // Distance cannot be computed without a departure point, and updates after onLeave
            // must not trigger requests.
            if (isLeave || departureLatLng == null) {
                L.i("", "isLeave:$isLeave")
                return
            }

            val latLng = LatLng(didiLocation.latitude, didiLocation.longitude)
            val distance = DistanceUtil.distanceBetween(departureLatLng, latLng)
            val now = System.currentTimeMillis()
            // Whole seconds, because integer division drops the remainder. For example, 12,500 ms
            // gives 12, which is not a timeout when the cycle is 12, because the test below is
            // strictly greater. While lastRequestTime is still 0, the duration is huge, so the
            // first check always times out.
            val duration = (now - lastRequestTime) / 1000
            // After a failed bubble request, the longer cycle spaces out retries.
            val apolloCycleTime: Int = if (bubbleInfoFailed) {
                MapFlowApolloUtils.getOrderConfirmLongTimeCycle()
            } else {
                MapFlowApolloUtils.getOrderConfirmTimeCycle()
            }
            val timeout = duration > apolloCycleTime

            val apolloDistance: Int = if (isInfence()) {
                MapFlowApolloUtils.getOrderConfirmPgcstationLocDistanceThreshold()
            } else {
                MapFlowApolloUtils.getOrderConfirmLocDistanceThreshold()
            }
            L.i("", "distance:$distance duration:$duration apolloDistance:$apolloDistance apolloCycleTime:$apolloCycleTime")
            // Far-away or cross-road bubbles trigger a request once the rider comes within the
            // threshold. Normal bubbles trigger one once the rider moves at least the threshold
            // away. Both cases also need the cycle to have timed out. Nothing happens if no bubble
            // has arrived or its status matches none of these.
            orderConfirmBubble?.let {
                if (it.isFarway || it.isCrossRoad) {
                    if (distance < apolloDistance && timeout) {
                        requestStartAndEndInfo()
                    }
                } else if (it.isNormal) {
                    if (distance >= apolloDistance && timeout) {
                        requestStartAndEndInfo()
                    }
                }
            }
        }

        override fun onStatusUpdate(s: String, i: Int, s1: String) {}
        override fun onError(i: Int, errInfo: ErrInfo) {}
    }

    private val bubbleInfoCallback = object : StartAndEndInfoPresenter.OnBubbleInfoCallback {
        override fun onBubbleInfo(orderConfirmBubble: OrderConfirmBubble) {
            L.i("", "bubbleinfo:" + orderConfirmBubble.startBubble.statusType)
            // The bubble is stored even after onLeave, so the listener judges later updates
            // against the latest status.
            this@PickupAdditionManager.orderConfirmBubble = orderConfirmBubble
            if (!isLeave) {
                // Inaccurate location stops updates, and the cross-road, far-away and normal
                // statuses start them. Any other status leaves registration as it is.
                if (orderConfirmBubble.isLocInaccurate) {
                    if (locationRegistered) {
                        //精度特别差
                        unregistLocationListener()
                    }
                } else if (orderConfirmBubble.isCrossRoad || orderConfirmBubble.isFarway || orderConfirmBubble.isNormal) {
                    if (!locationRegistered) {
                        registLocationListener()
                    }
                }
            }
            // A success resets the flag, so the next cycle uses the normal time again.
            bubbleInfoFailed = false
        }

        override fun onFailed() {
            //失败的时候
            L.i("", "PickupAddtion接口失败")
            // A failure keeps the current bubble and registration and only switches the listener
            // to the long cycle.
            bubbleInfoFailed = true
        }
    }

    fun requestStartAndEndInfo() {
        // Only switch value 1 stamps lastRequestTime and passes the callback. In every other case
        // the presenter gets no callback, so this path never changes location registration.
        if (MapFlowApolloUtils.getOrderConfirmBubblepageLocationMonitorSwitch() == 1) {
            lastRequestTime = System.currentTimeMillis()
            startAndEndInfoPresenter?.requestStartBubbleInfo(mapView, sceneParam, bubbleInfoCallback)
            L.i("PickupAdditionManager", "命中PickupAddition实验")
        } else {
            startAndEndInfoPresenter?.requestStartBubbleInfo(mapView, sceneParam)
        }

    }

    fun setDepartureLatlng(departureLatLng: LatLng) {
        this.departureLatLng = departureLatLng
    }

    fun setStartAndEndInfoPresenter(startAndEndInfoPresenter: StartAndEndInfoPresenter) {
        this.startAndEndInfoPresenter = startAndEndInfoPresenter
    }

    /**
     * The new param is used from the next requestStartAndEndInfo call onward.
     */
    fun updateOrderConfirmSceneParam(param: OrderConfirmSceneParam) {
        this.sceneParam = param
    }

}
