/*
 * Holds the title and order info that KFDJEndStatusInfoView renders. The companion factory builds
 * it from an order detail payload.
 */
package com.lorretro.djcar.business.endpay.endstatusinfo.view

import androidx.annotation.Keep
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.djcar.common.travel.model.KFDJOrderInfoData

@Keep
class KFDJEndStatusInfoViewData {

    var titleText: String? = null

    var infoData: KFDJOrderInfoData? = null

    companion object {
        /**
         * A null orderData, basicData or orderInfo leaves infoData null, which later hides the
         * address line.
         */
        fun orderDetailConvertViewData(title: String?, orderData: KFDJOrderDetailModel.DataInfo?): KFDJEndStatusInfoViewData {
            return KFDJEndStatusInfoViewData().apply {
                titleText = title
                infoData = orderData?.basicData?.orderInfo
            }
        }
    }
}
