/*
 * Turns an order detail response into the flat data that the driver info card binds: avatar,
 * vehicle icon, driver card and the first side button. It also decides whether that button shows
 * an alert badge. The converter returns null only when there is no order data. Any nested field
 * that is missing simply becomes null.
 */
package com.lorretro.djcar.business.common.drivercard.driverinfo.model

import com.lorretro.djcar.common.travel.model.KFDJDriverCard
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.pubmodule.bird.call.KFPubPhoneOperationInteractor

class KFDJDriverInfoViewData {
    var avatar: String? = null
    var icon: String? = null
    var sideBtnModel: KFDJOrderDetailModel.KFDJOperationBtn? = null
    var driverCard: KFDJDriverCard? = null
    var isShowAlertIcon: Boolean = false

    companion object {
        fun orderDetailConvertViewData(orderData: KFDJOrderDetailModel.DataInfo?): KFDJDriverInfoViewData? {
            orderData ?: return null
            val sideBtnModel = orderData.entryData?.buttonList?.sideBtnList?.getOrNull(0)
            val oid = orderData.basicData?.orderInfo?.oid
            // The badge shows only when alertBadge equals 1, the oid is non-empty, and
            // isCurOrderNumberDegradeDialogShowed(oid) returns false. For example, alertBadge 1
            // with an empty oid gives false without calling the interactor.
            val showAlertIcon = sideBtnModel?.alertBadge == 1 && !oid.isNullOrEmpty()
                    && !KFPubPhoneOperationInteractor.isCurOrderNumberDegradeDialogShowed(oid)
            return KFDJDriverInfoViewData().apply {
                this.avatar = orderData.basicData?.driverInfo?.avatar
                this.icon = orderData.basicData?.driverInfo?.icon
                this.sideBtnModel = sideBtnModel
                this.driverCard = orderData.basicData?.driverInfo?.driverCard
                this.isShowAlertIcon = showAlertIcon
            }
        }
    }
}
