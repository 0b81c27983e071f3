/*
 * Maps a page id to the safety guard's OrderStatus. Page ids 1010 and 1015 also read the current
 * order from CarOrderHelper. Any unlisted id, or a missing current order, falls back to
 * SATUS_ORDER_EXTENTION.
 */
package com.zenvinia.onecar.lorretro.component.safetyconvoy

import com.zenvinia.onecar.business.car.CarOrderHelper
import com.dalterio.sdk.safetyguard.api.ISceneParameters.OrderStatus

object SafeOrderStatus {

    /**
     * 获取订单当前的状态
     */
    @JvmStatic
    fun getOrderStatusByPage(pageId: Int): OrderStatus {
        return when (pageId) {
            1001 -> OrderStatus.STATUS_ORDER_PRE
            1010 -> getOrderStatusOnService();
            1030 -> OrderStatus.STATUS_BUBBLE
            1005, 1035 -> OrderStatus.STATUS_WAIT_REPLY
            1015 -> {
                // With no current order this returns early with the same fallback used for unknown
                // ids; otherwise status 5 separates unpaid from paid.
                val order = CarOrderHelper.getCurrentOrder()
                order ?: return OrderStatus.SATUS_ORDER_EXTENTION
                // 5：待支付
                return if(order.status == 5) OrderStatus.STATUS_UNPAID else OrderStatus.STATUS_PAID
            }
            1020 -> OrderStatus.STATUS_CANCELED
            else -> OrderStatus.SATUS_ORDER_EXTENTION
        }
    }

    /**
     * 获取订单当前的状态
     */
    @JvmStatic
    fun getOrderStatusOnService(): OrderStatus {
        val order = CarOrderHelper.getCurrentOrder()
        order ?: return OrderStatus.SATUS_ORDER_EXTENTION

        // 4006：行程中
        return if(order.substatus == 4006) OrderStatus.STATUS_ORDER_SERVING else OrderStatus.STATUS_WAIT_PICK
    }

}
