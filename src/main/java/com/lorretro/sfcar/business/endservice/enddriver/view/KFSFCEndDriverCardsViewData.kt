/*
 * Holds the fields the driver cards view reads and fills them through a companion factory from an
 * order detail model and an order status. needRepay() turns the integer repay flag into the
 * boolean that picks the view's layout.
 */
package com.lorretro.sfcar.business.endservice.enddriver.view

import com.didi.travel.sdk.service.orderstatus.manager.sfc.model.DTSFCOrderStatus
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.net.model.KSFCOrderDetailCardData

class KFSFCEndDriverCardsViewData {

    var statusImg: String? = null
    var carNumber: String? = null
    var driverPhoneDesc: String? = null
    var orderCard: KSFCOrderDetailCardData? = null

    var brandIcon: String? = null
    var brandName: String? = null
    var nickName: String? = null
    var amountText: String? = null

    /**
     * The factory overwrites this default, so a null status gives null here, and needRepay() then
     * returns false.
     */
    var isRepay: Int? = 0

    fun needRepay(): Boolean {
        return isRepay == 1
    }

    companion object {

        /**
         * Null inputs give an object with null fields instead of failing. The card view above does
         * not read statusImg or driverPhoneDesc.
         */
        fun orderDetailConvertViewData(
            mOrderData: KFSFCOrderDetailModel.DataInfo?,
            mStatusData: DTSFCOrderStatus?,
            mAmountText: String? = null
        ): KFSFCEndDriverCardsViewData {
            val data = KFSFCEndDriverCardsViewData()
            data.statusImg = mOrderData?.statusImg
            data.carNumber = mOrderData?.driverCard?.carNumber
            data.driverPhoneDesc = mOrderData?.driverCard?.driverPhoneDesc
            data.nickName = mOrderData?.driverCard?.nickname
            data.orderCard = mOrderData?.orderCard

            data.brandIcon = mOrderData?.brandIcon
            data.brandName = mOrderData?.brandName

            data.isRepay = mStatusData?.is_repay
            data.amountText = mAmountText

            return data
        }
    }

}
