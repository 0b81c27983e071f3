/*
 * Saves the current order when the page is left, and restores it as the active, stored order when
 * the user comes back. On pre-destroy, the current order id is marked inactive.
 */
package com.zenvinia.onecar.lorretro.component.service.presenter

import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.store.DDTravelOrderStore

abstract class BaseOrderPageServicePresenter(params: ComponentParams) : AbsServicePresenter(params) {
    /**
     * 离开页面时暂存的订单，重新激活时恢复
     */
    var carOrder: CarOrder? = null

    override fun onBack() {
        super.onBack()
        carOrder?.let {
            CarOrderHelper.setOrderActiveState(it.oid, true, "didBecomeActive")
            DDTravelOrderStore.setOrder(it)
        }
        // Cleared so that a later onBack with no onLeave before it does not restore a stale order.
        carOrder = null
    }

    override fun onLeave() {
        super.onLeave()
        carOrder = CarOrderHelper.getCurrentOrder()
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        CarOrderHelper.setOrderActiveState(CarOrderHelper.getOrderId(), false, "onPreRemove")
    }

}
