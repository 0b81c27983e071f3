package com.lorretro.sfcar.business.endservice.bill.model

import com.google.gson.annotations.SerializedName
import com.kf.universal.pay.sdk.method.model.FeeDetailStyle
import com.lorretro.sfcar.business.waitservice.prepay.model.KFSFCPrepayModel
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseObject

/**
 * Gson-mapped bill card; the payload sits under "data". Every field is nullable, so callers must
 * handle a missing block or list. FeeDetailList is a plain class, so the CONTENT_STYLE default on
 * style holds unless the JSON carries a "style" key.
 */
class KFSFCEndBillCardModel : KFSFCBaseObject() {
    /**
     * Made public so code outside the class can copy the model. The declared exception is listed
     * so that Java callers can catch it.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // The copy comes from super.clone() and is returned as Any, so callers cast it back to
        // KFSFCEndBillCardModel.
        return super.clone()
    }

    /** 报文return类  */
    @SerializedName("data")
    var data: DataInfo? = null

    /** Data  里面 包含RawBillDetail 和底部说明  */
    data class DataInfo(
        /** 详情 账单内部详情  */
        @SerializedName("raw_bill_detail")
        val rawBillDetail: RawBillDetail?,

        /** 第二层数据, 低部说明  */
        @SerializedName("bottom_explain_info")
        val bottomExplainInfo: BottomExplainInfo?,
    )

    /** 账单内部详情  */
    data class RawBillDetail(

        /** 详情 账单费用列表多少费用  */
        @SerializedName("fee_detail_list")
        val feeDetailList: ArrayList<FeeDetailList>?,

        /** 详情 账单优惠数列表  */
        @SerializedName("deduction_list")
        val deductionList: ArrayList<KFSFCPrepayModel.Details>?,

        /** 优惠合计信息 右边的金额部分是由用户在接单页账单详情上看实时的数据  */
        @SerializedName("deduction_info")
        val deductionInfo: DeductionInfo?,

        /** 全程实付 + 顺路费 + 拒绝费、规范化 之类的描述文案  */
        @SerializedName("total_fee_desc")
        val totalFeeDesc: String?,

        /** 优惠前总金额  */
        @SerializedName("total_fee_before_discount")
        val totalFeeBeforeDiscount: String?,

        /** 需要支付的总金额=预估金额费用-用户优惠的费用  */
        @SerializedName("total_fee")
        val totalFee: String?,

        /** 总金额 右边的文案 预估金额 or 静默支付之类  */
        @SerializedName("total_fee_desc_right")
        val totalFeeDescRight: String?,

        /** 账单优惠合计描述文案 From部分 获取设置的 右边是由用户在接单页账单详情上看实时的数据  */
        @SerializedName("deduction_desc")
        val deductionDesc: String?,

        /** 预付部分数据 预付场景含有 每日首单立减 预付场景含有 预付抵扣 之类  */
        @SerializedName("prepay_deduct_info")
        val prepayDeductInfo: PrepayDeductInfo?,
    )

    /** 账单费用列表  */
    class FeeDetailList {
        /** 款项 用户实际支付 or 全程额外费用 or xx费用之类  */
        @SerializedName("fee_label")
        var feeLabel: String? = null

        /** 款项金额  */
        @SerializedName("fee_value")
        var feeValue: String? = null

        /** 默认属于什么样式类型 设置正确的值 才能展示对应的样式  */
        var style: FeeDetailStyle = FeeDetailStyle.CONTENT_STYLE


        /** 子项目 即 xxxx费用明细 里面的内容  */
        @SerializedName("children")
        var children: ArrayList<FeeDetailList>? = null

    }

    /** 优惠总金额  */
    data class DeductionInfo(

        /** 例如 总优惠：  */
        @SerializedName("deduction_desc")
        val deductionDesc: String?,

        /** 优惠合计：-6太阳币  */
        @SerializedName("deduction_amount")
        val deductionAmount: String?,
    )

    /** 底部说明  */
    data class BottomExplainInfo(

        /** 例如 这是底部说明 最上面的标题  */
        @SerializedName("title")
        val title: String?,

        /** 这是底部说明 中间的副标题内容之类说明  */
        @SerializedName("sub_title")
        val subTitle: String?,
    )


    /** 预付部分数据 预付场景含有 每日首单立减 预付场景含有 预付抵扣 之类  */
    data class PrepayDeductInfo(
        /** 预付抵扣金额   */
        @SerializedName("prepay_text")
        val prepayText: String?,

        @SerializedName("prepay_deduct")
        val prepayDeduct: String?,

        @SerializedName("prepay_url")
        val prepayUrl: String?,
    )

    /** 优惠项  */
    data class Children(

        /** 款项 每日首单立减  */
        @SerializedName("fee_label")
        val feeLabel: String?,

        /** 款项金额 -8元  */
        @SerializedName("fee_value")
        val feeValue: String?,
    )


    /** 优惠合计里面的 xx券抵扣 子类  */
    data class DeductionList(

        /** -6元 优惠券抵扣之类  */
        @SerializedName("fee_label")
        val feeLabel: String?,

        /** -6元 优惠券抵扣之类  */
        @SerializedName("fee_value")
        val feeValue: String?,

        /** 做有边角标显示  */
        @SerializedName("tag_icon")
        val tagIcon: String?,
    )
}
