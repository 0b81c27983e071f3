/*
 * Bill detail payload read by Gson, with each field's JSON key set by its SerializedName. All
 * fields are nullable and default to null, so a missing key leaves null. Fees arrive as strings
 * and payment status as an Int. Fee, deduction, prepay and coupon-tag parts are nested models,
 * several from the pay SDK. Serializable lets the object go into a Bundle or Intent.
 */
package com.zenvinia.onecar.lorretro.component.kfbill.model

import com.google.gson.annotations.SerializedName
import com.kf.universal.pay.sdk.method.model.DeductionDetail
import com.kf.universal.pay.sdk.method.model.FeeItemInfo
import com.kf.universal.pay.sdk.method.model.PayBillDetail
import java.io.Serializable
import java.util.ArrayList

class BillDetailModel : Serializable {
    @SerializedName(value = "pay_status")
    var payStatus: Int? = null

    /**
     * The Kotlin name differs from the key order_paid_text; only the annotation decides what Gson
     * reads.
     */
    @SerializedName(value = "order_paid_text")
    var billViewTitle: String? = null

    @SerializedName(value = "total_fee_desc")
    var totalFeeDesc: String? = null

    @SerializedName(value = "total_fee")
    var totalFee: String? = null

    @SerializedName(value = "total_fee_desc_right")
    var totalFeeUnit: String? = null

    @SerializedName(value = "total_fee_before_discount")
    var totalFeeBeforeDiscount: String? = null


    @SerializedName(value = "deduction_desc")
    var deductionDesc: String? = null


    @SerializedName(value = "fee_detail_list")
    var feeDetailList: ArrayList<KfFeeDetailModel>? = null

    @SerializedName(value = "deduction_list")
    var deductionList: List<DeductionDetail>? = null


    @SerializedName(value = "prepay_deduct_info")
    var prepayDeductInfo: FeeItemInfo? = null


    @SerializedName(value = "deduction_info")
    var deductionTotalInfo: FeeItemInfo? = null // 表头抵扣金额(优惠券/换购/代付)


    @SerializedName(value = "prepay_explain_info")
    var prepayExplain: PayBillDetail.ExplainInfo? = null

    @SerializedName(value = "custom_tag_info")
    var couponTag: PaymentCouponTagModel? = null


}
