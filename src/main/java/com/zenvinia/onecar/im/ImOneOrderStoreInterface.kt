/*
 * Exposes the current travel order through an SPI lookup under the alias
 * "realTimeOrder_CreateTime". It reports the order's creation time, which is 0 when there is no
 * order, and a finished flag.
 */
package com.zenvinia.onecar.im

import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.zenvinia.sdk.util.init.OneOrderStoreInterface
import com.zenvinia.travel.psnger.store.DDTravelOrderStore

@ServiceProvider(value = [OneOrderStoreInterface::class], alias = ImOneOrderStoreInterface.REAL_TIME_ORDER_TYPE)
class ImOneOrderStoreInterface : OneOrderStoreInterface {

    companion object {
        const val REAL_TIME_ORDER_TYPE = "realTimeOrder_CreateTime"
    }

    override fun getOrderCreateTime(): Long {
        return if (DDTravelOrderStore.getOrder() == null) {
            0
        } else {
            DDTravelOrderStore.getOrder().createTime
        }
    }

    override fun isOrderFinish(): Boolean {
        var orderState = if (DDTravelOrderStore.getOrder() == null) {
            -1
        } else {
            DDTravelOrderStore.getOrder().status
        }
        // The flag is false only for statuses 4 and 7. With no order the state is -1, so the
        // result is true.
        return orderState != 4 && orderState != 7
    }
}
