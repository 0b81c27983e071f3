package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

public class SignResult extends BaseResponse {

    @SerializedName("back_url")
    public String backUrl;

    @SerializedName("check_3d_html")
    public String check3DHtml;

    /**
     * Seconds between polls; the initializer value stays when the response omits the field.
     */
    @SerializedName("polling_frequency")
    public int pollingFrequency = 5;

    /**
     * Number of polls; with the defaults, 4 polls 5 s apart span 20 s.
     */
    @SerializedName("polling_times")
    public int pollingTimes = 4;

    @SerializedName("cancel_url")
    public String cancelUrl;

    @SerializedName("sign_url_new")
    public String signUrl;

    @SerializedName("sign_param")
    public String signParam;

    /** Global bind: the bound card's index, for polling and for the caller. */
    @SerializedName("card_index")
    public String cardIndex;

    /** Global bind (errno 100010): the dialog the page shows instead of a toast. */
    @SerializedName("dialog_title")
    public String dialogTitle;

    @SerializedName("dialog_confirm_btn")
    public String dialogConfirmBtn;

    @SerializedName("dialog_cancel_btn")
    public String dialogCancelBtn;
}
