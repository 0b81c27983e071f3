/*
 * Bundles an order's info with the recall listener so the cancel-recall view can receive both in
 * one object; the companion factory copies the two nullable arguments into a fresh instance
 * without checking either.
 */
package com.lorretro.djcar.business.cancel.cancelrecall.view

import com.lorretro.djcar.business.cancel.cancelrecall.KFDJCancelRecallPresentableListener
import com.lorretro.djcar.common.travel.model.KFDJOrderInfoData

class KFDJCancelRealCallViewData {
    var orderInfo: KFDJOrderInfoData? = null
    var listener:KFDJCancelRecallPresentableListener?=null
    companion object {
        fun orderDetailConvertViewData(orderInfoData: KFDJOrderInfoData?,
                                       callPresentableListener :KFDJCancelRecallPresentableListener?):KFDJCancelRealCallViewData {
            val newData = KFDJCancelRealCallViewData()
            newData.listener = callPresentableListener
            newData.orderInfo = orderInfoData
            return newData
        }
    }
}
