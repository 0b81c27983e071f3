package com.lorretro.sfcar.business.common.drivercard.driverinfo.view

import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

/**
 * Stands in for the missing view data of the driver-info card: what KFSFCDriverInfoView shows,
 * taken from the order detail's driver card and brand fields.
 */
class KFSFCDriverInfoViewData {
    var carImg: String? = null
    var driverHead: String? = null
    var carNumber: String? = null
    var carNumberPrivacy: String? = null
    var carDesc: String? = null
    var brandIcon: String? = null
    var brandName: String? = null
    var driverTags: List<String>? = null
    var jumpUrl: String? = null

    companion object {
        /** Null when there is no order detail or no driver card yet. */
        fun orderDetailConvertViewData(data: KFSFCOrderDetailModel.DataInfo?): KFSFCDriverInfoViewData? {
            val card = data?.driverCard ?: return null
            return KFSFCDriverInfoViewData().apply {
                carImg = card.carImg
                driverHead = card.headImg
                carNumber = card.carNumber
                carNumberPrivacy = card.carNumberPrivacy
                carDesc = card.carDesc
                brandIcon = data.brandIcon
                brandName = data.brandName
                driverTags = card.tagList
                jumpUrl = data.driverTagLink
            }
        }
    }
}
