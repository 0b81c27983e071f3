/*
 * Relays route-collect events from the route chooser to the order-confirm component that owns it.
 * A toggle sets the collect status of all routes on that component's car route component and
 * clears their no-collect toasts. A click is tracked with the passenger id and order type read
 * from the same component.
 */
package com.didi.map.flow.scene.order.confirm.normal.component

import com.didi.map.flow.utils.MapFlowOmegaUtils
import com.didi.sdk.psgroutechooser.ui.collect.IRouteCollectContract
import com.sdk.poibase.PoiBaseLog

/**
 * 收藏线路的回调，监听收藏按钮的变化
 */
class CollectCallback(private val orderConfirmComponent: AnyCarOrderConfirmV8Component)
    : IRouteCollectContract.IRouteCollectCallback {
    /**
     * Always reports that no collected route exists, whatever the routes' current status.
     */
    override fun isExistCollected(): Boolean {
        return false
    }

    override fun toggleChange(routeId: Long, isCollect: Boolean) {
        PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component--RouteCollectToggleChanged  routeId:$routeId, isCollect:$isCollect")
        //更新线路收藏
        orderConfirmComponent.carRouteComponent?.setAllRoutesCollectStatus(isCollect, routeId)
        orderConfirmComponent.carRouteComponent?.clearAllRoutesNoCollectToast()
    }

    override fun trackClickEvent(orderId: String?, passengerId: String?, isCollect: Boolean) {
        // The flag is inverted for tracking: collected sends 0 and uncollected sends 1.
        MapFlowOmegaUtils.map_mp_rp_bubble_routesave_icon_ck(orderConfirmComponent.mParam?.userInfoGetter?.passengerId,
                if (isCollect) 0 else 1, orderConfirmComponent.mOrderTypeEnum.value)
    }

}
