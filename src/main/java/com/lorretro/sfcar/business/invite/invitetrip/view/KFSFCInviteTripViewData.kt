/*
 * Holds the fields the invite trip card needs, copied from an order detail response so the view
 * does not depend on the network model.
 */
package com.lorretro.sfcar.business.invite.invitetrip.view

import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.net.model.KSFCOrderDetailCardData

class KFSFCInviteTripViewData {
    var titleText:String? = null
    var orderCard: KSFCOrderDetailCardData? = null
    var remarks:String? = null
    var bgUrl:String? = null

    companion object{
        /**
         * Never returns null. A null orderData yields an instance with all four fields null, which
         * the view then shows as empty text and hidden remarks.
         */
        fun orderDetailConvertViewData(orderData: KFSFCOrderDetailModel.DataInfo?) : KFSFCInviteTripViewData {
            return KFSFCInviteTripViewData().also {
                it.titleText = orderData?.titleText
                it.orderCard = orderData?.orderCard
                it.remarks = orderData?.remarks
                it.bgUrl = orderData?.bgUrl
            }
        }
    }
}
