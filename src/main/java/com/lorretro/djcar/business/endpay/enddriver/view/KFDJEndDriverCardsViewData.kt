/*
 * Holds four nullable display fields for the driver card. The companion copies each of them from
 * the order's basicData.driverInfo. A null anywhere along that chain leaves the matching field
 * null.
 */
package com.lorretro.djcar.business.endpay.enddriver.view

import com.lorretro.djcar.common.travel.model.KFDJDriverCard
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel

class KFDJEndDriverCardsViewData {
    var brandName: String? = null
    var avatar: String? = null
    var icon: String? = null
    var driverCard: KFDJDriverCard? = null


    companion object {
        /**
         * A null mOrderData still returns an instance, with all four fields null.
         */
        fun orderDetailConvertViewData(mOrderData: KFDJOrderDetailModel.DataInfo?) =
            KFDJEndDriverCardsViewData().also {
                it.brandName = mOrderData?.basicData?.driverInfo?.brandName
                it.avatar = mOrderData?.basicData?.driverInfo?.avatar
                it.icon = mOrderData?.basicData?.driverInfo?.icon
                it.driverCard = mOrderData?.basicData?.driverInfo?.driverCard
            }
    }
}
