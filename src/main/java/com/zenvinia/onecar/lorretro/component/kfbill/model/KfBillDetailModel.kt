/*
 * Serializable container for the bill detail and its bottom explanation, read from raw_bill_detail
 * and bottom_explain_info; each stays null when its key is absent.
 */
package com.zenvinia.onecar.lorretro.component.kfbill.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class KfBillDetailModel : Serializable{

    @SerializedName("raw_bill_detail")
    var billDetailModel: BillDetailModel? = null

    //底部说明信息
    @SerializedName("bottom_explain_info")
    var bottomExplainInfo: KfBillBottomExplain? = null
}
