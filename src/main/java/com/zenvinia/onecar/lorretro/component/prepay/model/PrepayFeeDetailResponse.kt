/*
 * Gson-mapped model for the prepay fee detail reply, whose data is a PrepayFeeDetail that the
 * presenter passes to the view's showFeeDetail. Each field maps one JSON key through
 * @SerializedName and starts as null, so any key missing from the JSON stays null and readers must
 * check it. The nested classes implement Serializable so instances can be written into a Bundle or
 * Intent.
 */
package com.zenvinia.onecar.lorretro.component.prepay.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.google.gson.annotations.SerializedName
import com.kf.universal.pay.sdk.method.model.DeductionDetail
import java.io.Serializable

class PrepayFeeDetailResponse : BaseResponse<PrepayFeeDetailResponse.PrepayFeeDetail>() {

    /**
     * Entries of deduction_list are parsed as the pay SDK's DeductionDetail type, so their JSON
     * shape follows that class.
     */
    class PrepayFeeDetail : Serializable {
        @SerializedName("title")
        var title: String? = null
        // 费用明细
        @SerializedName("fee_detail_list")
        var feeDetailList: ArrayList<FeeItem>? = null
        // 实付信息
        @SerializedName("real_pay_info")
        var realPayInfo: RealFeeInfo? = null
        // 预付-抵扣列表
        @SerializedName("deduction_list")
        var deductionList: ArrayList<DeductionDetail>? = null
    }

    /**
     * 实付费用明细
     */
    class RealFeeInfo : Serializable {
        @SerializedName("text")
        var text: String? = null
        @SerializedName("fee_desc")
        var feeDesc: String? = null
    }

    class FeeItem : Serializable {
        @SerializedName("fee_label")
        var feeLabel: String? = null
        @SerializedName("fee_value")
        var feeValue: String? = null
    }

    class Deduction : Serializable {
        @SerializedName("fee_label")
        var feeLabel: String? = null
        @SerializedName("fee_value")
        var feeValue: String? = null
        @SerializedName("display_key")
        var displayKey: DisplayKey? = null
    }

    /**
     * Label styling whose colors arrive as plain strings or string lists and are left unparsed
     * here.
     */
    class DisplayKey : Serializable {
        @SerializedName("text")
        var text: String? = null
        @SerializedName("text_color")
        var textColor: String? = null
        @SerializedName("border_color")
        var borderColor: String? = null
        @SerializedName("text_bg_colors")
        var textBgColors: ArrayList<String>? = null
        @SerializedName("text_multi_colors")
        var textMultiColors: ArrayList<String>? = null
    }
}
