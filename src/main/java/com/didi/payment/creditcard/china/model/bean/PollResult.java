/*
 * Poll reply. sign_status 1 ends polling as success and 2 as failure; hint_msg is text shown to
 * the user.
 */
package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

public class PollResult extends BaseResponse {

    @SerializedName("sign_status")
    public int status;

    @SerializedName("hint_msg")
    public String hintMsg;
}
