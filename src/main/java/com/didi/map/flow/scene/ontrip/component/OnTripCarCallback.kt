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
import com.didi.map.synctrip.sdk.syncv2.base.callBack.ISyncSceneCallback
import com.didi.sdk.messagecenter.pb.OrderStat
import com.didichuxing.carsliding.model.RenderResult

/**
 * The car component's callbacks: car sliding (capacity requests and rendered cars), the sync
 * trip's request for the route-select page, and the driver-location, route-migration and
 * multi-route pushes.
 */
class OnTripCarCallback(private val component: OnTripCarComponent) :
        CarSlidingRenderListener,
        ICapacitiesGetter,
        ISyncSceneCallback,
        PushManager.DriversMigrationRoutesListener,
        PushCallBackListener<NearDrivers>,
        PushManager.DriversLocationGetListenerNew,
        PushManager.MultiRouteListener {

    /** The cars car sliding drew; info windows and best view read them. */
    override fun onRenderListener(list: List<RenderResult>?) {
        component.renderResults = list
    }

    /**
     * Car sliding asks for the driver's position around cur: the answer comes back as a
     * driver-location push (handleNearDrivers hands it to callback).
     */
    override fun requestCapacities(cur: LatLng?, callback: IRequestCapacityCallback?) {
        component.mRequestLatLng = cur
        component.mRequestCapacityCallback = callback
        if (cur == null) {
            return
        }
        val baseParam = component.sceneParam?.onTripSceneBaseParam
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
        component.mPushManager?.sendMsgCallDriverLocation(bean, baseParam?.clientDataGetter)
    }

    override fun gotoOnTripRouteSelectPage() {
        component.showChooseRoutePage(component.sceneParam?.chooseRouteParam?.orderStageInfo)
    }

    override fun onDriversMigrationRoutesMessageReceived(data: ByteArray?) {
        component.onPushMsgReceived(data)
    }

    override fun onReceive(clientData: NearDrivers?) {
        component.handleNearDrivers(clientData)
    }

    override fun onDriversLocationReceivedNew(data: ByteArray?) {
        component.onPushMsgReceived(data)
    }

    override fun onMultiRouteRecieved(data: ByteArray?) {
        if (data != null) {
            component.routeChooserEntry?.onPushMsgReceived(data)
        }
    }
}
