/*
 * Gson-mapped, Serializable holder for mini-program payment data: a URL, a code and prepay
 * parameters, each defaulting to an empty string.
 */
package com.kf.universal.pay.sdk.method.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ExtraInfo : Serializable {
    @SerializedName("wxminiapp_url")
    var wxWebPayUrl: String = ""

    @SerializedName("wxminiapp_code")
    var wxWebPayCode: String = ""

    @SerializedName("miniapp_prepay_params")
    var wxPayParams: String = ""
}
