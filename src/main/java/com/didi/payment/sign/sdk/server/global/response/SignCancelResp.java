/*
 * Cancel response that adds the server's hint_msg text to the base error fields.
 */
package com.didi.payment.sign.sdk.server.global.response;

import com.google.gson.annotations.SerializedName;

public class SignCancelResp extends BaseResp {
    @SerializedName("hint_msg")
    public String hingMsg;

}
