/*
 * Holds the optional texts and icon URL that KFDJInStatusInfoView.bindData shows; null means the
 * status default is used. orderDetailConvertViewData copies a travel card's title, leftIcon,
 * subTitleList and subTitle straight across without checking them.
 */
package com.lorretro.djcar.business.inservice.instatusinfo.view

import com.lorretro.djcar.business.endpay.endstatusinfo.model.KFDJTravelCardModel

/**
 * @description: PickUp and Trip Status View Data
 */
class KFDJInStatusViewData {
    var title: String? = null
    var titleIcon: String? = null
    var subTitle: String? = null
    var subTitles: List<String>? = null

    companion object {
        fun orderDetailConvertViewData(data: KFDJTravelCardModel): KFDJInStatusViewData {
            val viewData = KFDJInStatusViewData()
            viewData.title = data.title
            viewData.titleIcon = data.leftIcon
            viewData.subTitles = data.subTitleList
            viewData.subTitle = data.subTitle
            return viewData
        }
    }
}
