/*
 * Maps a ride order's status and sub-status to the king_flower page scheme that should show it, or
 * to null when no page applies. KFDCNavigationInterceptor compares the path of this scheme with
 * the requested page to decide whether to recover the order.
 */
package com.zenvinia.onecar.navigation

import com.zenvinia.travel.psnger.model.response.CarOrder

/**
 * 订单流程调度管理器，可用于根据传入的订单数据返回对应的页面scheme
 */
object KFDCOrderFlowManager {
    /**
     * 根据订单的状态返回对应的页面scheme（打车订单分发）
     *
     * @param order 用于分发的订单
     */
    @JvmStatic
    fun getPageSchemeWithOrderStatus(order: CarOrder): String? {
        val finalStatus: Int
        val finalSubStatus: Int
        // The nested orderState, when present, overrides the order's top-level status fields.
        if (order.orderState != null) {
            finalStatus = order.orderState.status
            finalSubStatus = order.orderState.subStatus
        } else {
            finalStatus = order.status
            finalSubStatus = order.subStatus
        }
        // Any status other than 1 to 7 returns null.
        return when (finalStatus) {
            //行程开始
            1, 4 -> "kfhxztravel://king_flower/tripBegin"
            2, 6 -> "kfhxztravel://king_flower/cancelService"
            //等待应答
            7 -> when (finalSubStatus) {
                // Example: status 7 with sub-status 7007 goes to cancelService only when
                // lossRemand is 1, and otherwise to waitForResponse. Sub-statuses 7003, 7004 and
                // 7006 return null, so no page is chosen.
                7005 -> {
                    "kfhxztravel://king_flower/cancelService"
                }
                else -> if (order.lossRemand == 1 && finalSubStatus == 7007) {
                    "kfhxztravel://king_flower/cancelService"
                } else if (finalSubStatus == 7003 ||
                    finalSubStatus == 7004 ||
                    finalSubStatus == 7006
                ) {
                    //不进行页面跳转
                    null
                } else {
                    "kfhxztravel://king_flower/waitForResponse"
                }
            }
            5 -> {
                when (finalSubStatus) {
                    // Only sub-status 5001 reaches trip end; every other status-5 sub-status maps
                    // to the cancel page.
                    5001 -> {
                        "kfhxztravel://king_flower/tripEnd"
                    }
                    else -> {
                        "kfhxztravel://king_flower/cancelService"
                    }
                }
            }
            //订单支付完成
            3 -> "kfhxztravel://king_flower/tripPaymentCompleted"
            else -> null
        }
    }
}
