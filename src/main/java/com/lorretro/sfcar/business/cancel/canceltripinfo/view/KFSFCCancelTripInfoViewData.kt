/*
 * Holds what the cancel-trip info card displays and copies it field by field from an order-detail
 * DataInfo. A null source still yields an instance, with every field null.
 */
package com.lorretro.sfcar.business.cancel.canceltripinfo.view

import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.net.model.KSFCOrderDetailCardData

/**
 * 取消行程面板-行程信息卡片数据
 */
class KFSFCCancelTripInfoViewData{
    var titleText: String? = null
    var subtitleText: String? = null
    var orderCard: KSFCOrderDetailCardData? = null
    var remarks: String? = null

    companion object {
        fun orderDetailConvertViewData(orderData: KFSFCOrderDetailModel.DataInfo?): KFSFCCancelTripInfoViewData {
            val viewData = KFSFCCancelTripInfoViewData()
            viewData.titleText = orderData?.titleText
            viewData.subtitleText = orderData?.subtitleText
            viewData.orderCard = orderData?.orderCard
            viewData.remarks = orderData?.remarks
            return viewData
        }
    }
}
