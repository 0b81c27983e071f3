package com.kf.universal.pay.sdk.method.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The bill of an order as the pay service returns it: fees, deductions, totals and explanations. */
public class PayBillDetail implements Serializable {
    @SerializedName("fee_detail_list")
    public List<FeeDetail> feeDetailList;
    @SerializedName("deduction_list")
    public List<DeductionDetail> deductionList;
    @SerializedName("total_fee_desc")
    public String totalFeeDesc;
    @SerializedName("total_fee_before_discount")
    public String totalFeeBeforeDiscount;
    @SerializedName("question_url")
    public String questionUrl;
    @SerializedName("price_explain_question")
    public String priceExplainQuestion;
    @SerializedName("price_explain_answer")
    public String priceExplainAnswer;
    @SerializedName("scene")
    public int scene = -1;
    @SerializedName("prepare_explain")
    public ExplainInfo prepareExplain;
    @SerializedName("pay_status")
    public int payStatus;
    @SerializedName("order_paid_text")
    public String orderPaidText;
    @SerializedName("total_fee")
    public String totalFee;
    @SerializedName("total_fee_desc_left")
    public String totalFeeDescLeft;
    @SerializedName("total_fee_desc_right")
    public String totalFeeDescRight;
    @SerializedName("deduction_total")
    public String deductionTotal;
    @SerializedName("deduction_total_left")
    public String deductionTotalLeft;
    @SerializedName("deduction_total_right")
    public String deductionTotalRight;

    /** The total before discounts as shown, or "" when absent. */
    public String getTotalFeeBeforeDiscountStr() {
        return TextUtils.isEmpty(totalFeeBeforeDiscount) ? "" : totalFeeBeforeDiscount;
    }

    /** A line explaining the fee, with an optional link and icon. */
    public static class ExplainInfo implements Serializable {
        @SerializedName("text")
        public String text;
        @SerializedName("url")
        public String url;
        @SerializedName("icon_url")
        public String iconUrl;
        @SerializedName("type")
        public int type;
        @SerializedName("scene")
        public int scene;
        @SerializedName("fare_guard_reason")
        public String fareGuardReason;
    }
}
