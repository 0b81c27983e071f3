package com.fennevex.pay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The pay info of the cashier: the cards and balances to pay with, the discount applied, and the
 * order's extra info (amounts, button text, password and sign needs, agreement, bind card pages).
 */
public class FinPayGetPayInfo implements Serializable {
    @SerializedName("bank_card_list")
    public List<FinPayCardInfo> bank_card_list;
    @SerializedName("balance_list")
    public List<FinPayBalance> balance_list;
    @SerializedName("discount")
    public FinPayDiscount discount;
    @SerializedName("extra_info")
    public ExtraInfo extra_info;
    @SerializedName("pay_status")
    public String pay_status;

    /** A password is needed unless the server says need_password "0". */
    public boolean isNeedPsd() {
        return extra_info == null || !"0".equals(extra_info.need_password);
    }

    public static class ExtraInfo implements Serializable {
        @SerializedName("pay_amount")
        public String pay_amount;
        @SerializedName("total_discount_amount")
        public String total_discount_amount;
        @SerializedName("pay_btn_desc")
        public String pay_btn_desc;
        @SerializedName("pay_type_detail")
        public String pay_type_detail;
        @SerializedName("need_password")
        public String need_password;
        @SerializedName("need_sign")
        public String need_sign;
        @SerializedName("agreement_info")
        public FinPayAgreementInfo agreement_info;
        @SerializedName("bind_card_info")
        public BindCardInfo bindCardInfo;
        @SerializedName("forget_pwd_url")
        public String forget_pwd_url;

        public boolean isNeedSign() {
            return "1".equals(need_sign);
        }
    }

    /** Pages to bind a new card and to sign a bound card. */
    public static class BindCardInfo implements Serializable {
        @SerializedName("bind_card_url")
        public String bind_card_url;
        @SerializedName("card_sign_url")
        public String card_sign_url;
    }
}
