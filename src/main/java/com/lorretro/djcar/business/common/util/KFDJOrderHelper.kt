/*
 * Returns the current order info from KFDJOrderService's passenger detail model, or null.
 */
package com.lorretro.djcar.business.common.util

import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.djcar.common.travel.model.KFDJOrderInfoData
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService

object KFDJOrderHelper {
    fun getCurOrderInfo(): KFDJOrderInfoData? {
        val psgModel = KFDJOrderService.currentPsgDetailModel()
        // Non-null data of another type throws instead of returning null.
        val model = psgModel?.data as KFDJOrderDetailModel.DataInfo?
        return model?.basicData?.orderInfo
    }
}
