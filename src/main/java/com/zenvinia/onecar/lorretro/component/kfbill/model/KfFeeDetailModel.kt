/*
 * Holds one fee line with its label and amount; children nests further lines, so fees form a tree.
 * style has no SerializedName, so Gson reads it from a style key and otherwise keeps
 * CONTENT_STYLE.
 */
package com.zenvinia.onecar.lorretro.component.kfbill.model

import com.google.gson.annotations.SerializedName
import com.kf.universal.pay.sdk.method.model.FeeDetailStyle

import java.io.Serializable

class KfFeeDetailModel : Serializable {
    //费用
    @SerializedName("fee_label")
    var feeLabel: String? = null

    //金额
    @SerializedName("fee_value")
    var feeValue: String? = null

    //费用明细列表
    @SerializedName("children")
    var childList: MutableList<KfFeeDetailModel>? = null

    //对应样式
    var style: FeeDetailStyle = FeeDetailStyle.CONTENT_STYLE
}
