/*
 * Plain holder for the values the status header shows, with a companion factory that fills it from
 * an order-detail response.
 */
package com.lorretro.sfcar.business.inservice.instatusinfo.view

import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

/**
 * @Description : UI可以绑定的数据
 */
class KFSFCInStatusViewData {

    //标题
    var title: String? = null

    //标题Icon
    var titleIcon: String? = null

    //副标题，
    var subTitles: List<String>? = null

    companion object{

        /**
         * Copies the three fields as they are, with no checks, and keeps the same list reference;
         * null or empty values are left for the view to hide.
         */
        fun orderDetailConvertViewData(orderData: KFSFCOrderDetailModel.DataInfo) :KFSFCInStatusViewData{
            val data = KFSFCInStatusViewData()
            data.title = orderData.titleText
            data.titleIcon = orderData.statusImg
            data.subTitles =  orderData.subTitleList
            return data
        }
    }
}
