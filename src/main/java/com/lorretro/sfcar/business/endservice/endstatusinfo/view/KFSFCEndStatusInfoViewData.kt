/*
 * Holds the data for the end status view, built from the order detail and the order status by
 * orderDetailConvertViewData.
 */
package com.lorretro.sfcar.business.endservice.endstatusinfo.view

import androidx.annotation.Keep
import com.didi.travel.sdk.service.orderstatus.manager.sfc.model.DTSFCOrderStatus
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.net.model.KSFCOrderDetailCardData

@Keep
class KFSFCEndStatusInfoViewData {
    var titleText: String? = null
    var orderCard: KSFCOrderDetailCardData? = null

    var isRepay: Int? = 0

    /**
     * True only when isRepay is exactly 1; null, 0 or any other value means no repay.
     */
    fun needRepay(): Boolean {
        return isRepay != null && isRepay == 1
    }

    companion object {
        fun orderDetailConvertViewData(
            orderData: KFSFCOrderDetailModel.DataInfo?,
            statusData: DTSFCOrderStatus?
        ): KFSFCEndStatusInfoViewData {
            val data = KFSFCEndStatusInfoViewData()
            data.titleText = orderData?.titleText
            data.orderCard = orderData?.orderCard
            // A null statusData sets isRepay to null, overriding the default 0; needRepay treats
            // both the same.
            data.isRepay = statusData?.is_repay
            return data
        }
    }
}
