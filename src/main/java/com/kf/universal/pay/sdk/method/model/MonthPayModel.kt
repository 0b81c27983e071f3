package com.kf.universal.pay.sdk.method.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * MonthPayModel
 *
 * @param String payString
 */
class MonthPayModel : Serializable {
    // 后台返回的一块字符串
    @SerializedName("pay_string")
    var payString: String? = null
}
