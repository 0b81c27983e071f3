package com.didi.payment.sign.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The sign service's reward dialog shown after a successful sign. */
public class SignSucDialogResponse extends BaseResponse {
    @SerializedName("sign_suc_dialog")
    public SignSucDialogData signSucDialog;

    /** The dialog's texts, the reward amount and its link. */
    public static class SignSucDialogData implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("amount")
        public String amount;
        @SerializedName("tip")
        public String tip;
        @SerializedName("link")
        public String link;
    }
}
