package com.didi.payment.paymethod.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The pay service's answer to cancelling a sign: error state, the text to show and a survey link. */
public class SignCancelResult implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("hint_msg")
    public String hintMsg;
    @SerializedName("unsign_survey_url")
    public String unsignSrveyUrl;
}
