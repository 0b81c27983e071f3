package com.kf.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The head of an order's bill: the total and the explanations around it. */
public class BasicBill implements Serializable {
    @SerializedName("total_fee_text")
    public String totalFeeText;
    @SerializedName("price_explain")
    public String priceExplain;
    @SerializedName("price_explain_url")
    public String priceExplainUrl;
    @SerializedName("price_explain_question")
    public String priceExplainQuestion;
    @SerializedName("price_explain_answer")
    public String priceExplainAnswer;
    @SerializedName("prepay_deduct_text")
    public String prepayDeductText;
    @SerializedName("prepay_deduct_url")
    public String prepayDeductUrl;
    @SerializedName("symbol")
    public String symbol;
    @SerializedName("deduction_total")
    public String deductionTotal;
    @SerializedName("deduction_total_left")
    public String deductionTotalLeft;
    @SerializedName("deduction_total_right")
    public String deductionTotalRight;
    @SerializedName("over_price_explain")
    public PayBillDetail.ExplainInfo overPriceExplain;
    @SerializedName("action_types")
    public List<ActionType> actionTypes;
}
