/*
 * Reports a bargain exposure event for trip history orders that carry a return-cash model.
 * reportChopFare walks the done list first and then the waiting list. It sends one
 * kf_triphistory_bargain_sw event per qualifying order, with its order id and is_rn set to 0.
 */
package com.zenvinia.sdk.sidebar.history.util

import com.zenvinia.sdk.sidebar.history.model.HistoryOrder
import com.zenvinia.sdk.util.KFOmegaHelper

/**
 * 砍价埋点
 */
object KFHistoryReportTrackUtils {
    fun reportChopFare(
        doneOrderList: List<HistoryOrder?>?,
        waittingOrderList: List<HistoryOrder?>?
    ) {
        if (doneOrderList != null) {
            for (model in doneOrderList) {
                // Null lists, null entries and orders without extraData or returnCashModel are
                // skipped. An order present in both lists is reported once for each list.
                if (model?.extraData?.returnCashModel != null) {
                    val map: MutableMap<String?, Any?> = HashMap()
                    map["order_id"] = model.orderId
                    map["is_rn"] = 0
                    KFOmegaHelper.trackEvent(
                        "kf_triphistory_bargain_sw",
                        map
                    )
                }
            }
        }
        if (waittingOrderList != null) {
            for (model in waittingOrderList) {
                if (model?.extraData?.returnCashModel != null) {
                    val map: MutableMap<String?, Any?> = HashMap()
                    map["order_id"] = model.orderId
                    map["is_rn"] = 0
                    KFOmegaHelper.trackEvent(
                        "kf_triphistory_bargain_sw",
                        map
                    )
                }
            }
        }
    }
}
