/*
 * Carries the order info and presentable listener that the recall view hands to its click
 * listener.
 */
package com.lorretro.sfcar.business.cancel.realcall.view

import com.lorretro.sfcar.business.cancel.realcall.KFSFCCancelRealCallPresentableListener
import com.lorretro.sfcar.common.net.model.KSFCOrderInfoData

class KFSFCCancelRealCallViewData {

    companion object {
        /**
         * Copies both arguments into a new instance as they are, nulls included.
         */
        fun orderDetailConvertViewData(
            orderInfoData: KSFCOrderInfoData?,
            callPresentableListener: KFSFCCancelRealCallPresentableListener?
        ): KFSFCCancelRealCallViewData {
            val viewData = KFSFCCancelRealCallViewData()
            viewData.listener = callPresentableListener
            viewData.orderInfo = orderInfoData
            return viewData
        }
    }

    /**
     * Both fields stay mutable and nullable; the view does nothing when orderInfo is null.
     */
    var listener: KFSFCCancelRealCallPresentableListener? = null
    var orderInfo: KSFCOrderInfoData? = null
}
