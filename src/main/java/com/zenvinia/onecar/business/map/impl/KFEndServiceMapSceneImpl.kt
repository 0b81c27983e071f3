/*
 * Switches the map to the end-of-trip scene for the current order. switch2EndTripScene fills
 * MapEndServiceInitParams from the order and the login facade, asks the presenter for an end-trip
 * controller, stores it and hides the my-location marker. doBestView forwards to that controller,
 * so it does nothing until the switch has run.
 */
package com.zenvinia.onecar.business.map.impl

import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.endtrip.EndTripSceneParam
import com.didi.map.flow.scene.endtrip.IEndTripController
import com.didi.map.synctrip.sdk.bean.MapEndServiceInitParams
import com.didi.one.login.CoreLoginFacade
import com.zenvinia.onecar.R
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.map.KFBaseMapScene
import com.zenvinia.onecar.business.map.listener.IKFEndServiceMapScene

class KFEndServiceMapSceneImpl: KFBaseMapScene(),IKFEndServiceMapScene {

    private var endTripController: IEndTripController? = null

    override fun switch2EndTripScene() {
        // The order may be null. Each field then falls back: ids and names become null, the driver
        // id and times become 0, the product id becomes 430, and both points become 0.0, 0.0.
        val order = CarOrderHelper.getCurrentOrder()
        val startAddress = order?.startAddress
        val endAddress = order?.endAddress
        return endTripController.let {
            val endTripSceneParam = EndTripSceneParam()
            val initParams = MapEndServiceInitParams()
            initParams.userId = CoreLoginFacade.getUid()
            initParams.token = CoreLoginFacade.getToken()
            initParams.orderId = order?.oid
            initParams.psgerPhoneNum = CoreLoginFacade.getPhone()
            // A driver id that is not numeric also becomes 0, because toLongOrNull returns null
            // for it.
            initParams.driverId = order?.carDriver?.did?.toLongOrNull() ?: 0L
            initParams.productId = order?.productid ?: 430
            initParams.orderStartTime = order?.createTime ?: 0
            initParams.orderEndTime = order?.finishTime ?: 0
            initParams.startMarkerResId = R.drawable.oc_map_start_icon
            initParams.endMarkerResId = R.drawable.oc_map_end_icon
            initParams.orderStartLatLng =
                LatLng(startAddress?.latitude ?: 0.0, startAddress?.longitude ?: 0.0)
            initParams.orderEndLatLng =
                LatLng(endAddress?.latitude ?: 0.0, endAddress?.longitude ?: 0.0)
            initParams.startPoiId = startAddress?.uid
            initParams.endAddressPoiId = endAddress?.uid
            // The same end address uid fills both end POI fields.
            initParams.orderEndPoiId = endAddress?.uid
            initParams.orderStartAddrName = startAddress?.displayName
            initParams.orderEndAddrName = endAddress?.displayName
            initParams.isAllowWalkNavi = false
            initParams.accKey = "YOUR_MAP_ACCESS_KEY"
            endTripSceneParam.mapEndServiceInitParams = initParams
            // Becomes null if mapFlowPresenter is null, and doBestView then does nothing.
            endTripController =
                mapFlowPresenter?.switch2EndTripScene(endTripSceneParam)
            hideMyLocationMarker()
        }
    }

    override fun doBestView(padding: Padding) {
        endTripController?.doBestView(true, padding)
    }

}
