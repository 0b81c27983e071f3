package com.didi.map.flow.scene.ontrip.component

import com.didi.common.map.model.LatLng
import com.didi.map.flow.component.push.PushManager
import com.didi.map.flow.component.push.listener.PushCallBackListener
import com.didi.map.flow.component.push.model.MsgCallDriverLocationBean
import com.didi.map.flow.component.push.model.NearDrivers
import com.didi.map.flow.component.sliding.CarSlidingRenderListener
import com.didi.map.flow.component.sliding.IRequestCapacityCallback
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter
import com.didi.map.flow.scene.ontrip.getIBizIdGetter
import com.didi.sdk.messagecenter.pb.OrderStat
import com.didichuxing.carsliding.model.RenderResult

/**
 * The segment component's callbacks: car sliding (capacity requests and rendered cars) and the
 * two driver-location pushes.
 */
class OnTripSegListener(private val component: OnTripSegComponent) :
        CarSlidingRenderListener,
        ICapacitiesGetter,
        PushCallBackListener<NearDrivers>,
        PushManager.DriversLocationGetListenerNew {

    /** The cars car sliding drew; info windows read the first one. */
    override fun onRenderListener(list: List<RenderResult>?) {
        component.renderResults = list
    }

    /**
     * Car sliding asks for the driver's position around cur: the answer comes back as a
     * driver-location push (handleNearDrivers hands it to callback).
     */
    override fun requestCapacities(cur: LatLng?, callback: IRequestCapacityCallback?) {
        component.originLatLng = cur
        component.capacityCallback = callback
        if (cur == null) {
            return
        }
        val baseParam = component.segParam?.onTripSceneBaseParam
        val bean = MsgCallDriverLocationBean()
        bean.bizType = baseParam?.getIBizIdGetter()?.bizId ?: 0
        bean.lat = cur.latitude
        bean.lng = cur.longitude
        val driverId = baseParam?.orderGetter?.getDriverId() ?: 0L
        if (driverId > 0L) {
            bean.driverIds = listOf(driverId)
        }
        bean.orderStat = OrderStat.OnTrip
        bean.mapType = component.mapView?.map?.mapVendor?.toString()
        bean.context = component.mapView?.context
        bean.isRequestEta = true
        component.pushManager?.sendMsgCallDriverLocation(bean, baseParam?.clientDataGetter)
    }

    override fun onReceive(clientData: NearDrivers?) {
        component.handleNearDrivers(clientData)
    }

    override fun onDriversLocationReceivedNew(data: ByteArray?) {
        component.onPushMsgReceived(data)
    }
}
