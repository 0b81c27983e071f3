package com.didi.payment.creditcard.global.model.bean;

import com.didi.payment.creditcard.china.model.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Whether a global card may be removed: errno 10602 blocks it, with the dialog text, the FAQ
 * link and the order that holds the card.
 */
public class SignCancelCheckResult extends BaseResponse {
    @SerializedName("dialog_content")
    public String dialogContent;

    @SerializedName("dialog_faq_tip")
    public String dialogFaqTip;

    @SerializedName("dialog_faq_url")
    public String dialogFaqUrl;

    @SerializedName("out_trade_id")
    public String outTradeId;

    @SerializedName("encode_oid")
    public String encodeOid;

    @SerializedName("product_id")
    public String productId;
}
