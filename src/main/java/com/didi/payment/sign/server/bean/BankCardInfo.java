package com.didi.payment.sign.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The answer of the bank card list request: error state and the user's bound cards. */
public class BankCardInfo implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("card_list")
    public List<BankCard> cardList;

    /** One bound card: its (masked) number and issuing bank. */
    public static class BankCard implements Serializable {
        public String card_no;
        public String issuer_name;
    }

    @Override
    public String toString() {
        return "BankCardInfo{errNo=" + errNo + ", errMsg=" + errMsg + ", cards=" + (cardList == null ? 0 : cardList.size()) + "}";
    }
}
