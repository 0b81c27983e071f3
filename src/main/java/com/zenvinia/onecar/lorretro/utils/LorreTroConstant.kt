package com.zenvinia.onecar.lorretro.utils

import com.zenvinia.onecar.business.car.CarOrderHelper

/**
 * 工具
 */
object LorreTroConstant {

    /**
     * 将页面id转换为页面编码
     */
    fun getPageCode(pageId: Int): String? = when (pageId) {
        1001 -> "1"
        1005 -> "3"
        // Code depends on the current order. The status from orderState is preferred over the
        // order's own status.
        1010 -> {
            val currentOrder = CarOrderHelper.getCurrentOrder()

            val orderState = currentOrder?.orderState

            val status = orderState?.status ?: currentOrder?.status
            val subStatus = orderState?.subStatus ?: currentOrder?.subStatus

            when {
                // Must come before the plain status 4 case, which would otherwise match first.
                status == 4 && subStatus == 4006 -> "5"
                status == 4 -> "4"
                status == 1 -> "4"
                else -> null
            }
        }
        1015 -> "7"
        1030 -> "2"
        1035 -> "3"
        else -> throw IllegalStateException("check pageId value")
    }

    /**
     * 将页面id转换为场景类型: the page code as a number (in trip 5, waiting for pickup 4, home 1),
     * 0 when the page has no code.
     */
    fun getSceneTypeFromPageId(pageId: Int): Int = getPageCode(pageId)?.toIntOrNull() ?: 0

}
