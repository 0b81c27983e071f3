/*
 * Display model for the driver card view. It is built straight from order detail data, copying
 * only the brand name and driver card.
 */
package com.lorretro.sfcar.business.cancel.drivercard.view

import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

class KFSFCCancelDriverCardsViewData{
    var brandName: String? = null
    var driverCard: KFSFCOrderDetailModel.DriverCardData? = null
    companion object {

        /**
         * A null orderData yields both fields null, which makes the view hide the card.
         */
        fun orderDetailConvertViewData(orderData: KFSFCOrderDetailModel.DataInfo?): KFSFCCancelDriverCardsViewData {
            return KFSFCCancelDriverCardsViewData().apply {
                brandName = orderData?.brandName
                driverCard = orderData?.driverCard
            }
        }
    }
}
