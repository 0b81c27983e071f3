/*
 * Holds UnionPay prepay parameters mapped by Gson. Each field stays null when its JSON key is
 * absent. Keys mix snake and camel case, so renaming a property does not change its key.
 */
package com.kf.universal.pay.sdk.method.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UnionPayModel : Serializable {
    @SerializedName("sign_type")
    var signType: String? = null

    @SerializedName("out_trade_no")
    var outTradeNo: String? = null

    @SerializedName("nonceStr")
    var nonceStr: String? = null

    @SerializedName("merchant_id")
    var merchantId: String? = null

    /**
     * This is the only field UnionPayMethod reads. It is passed on as the order info.
     */
    @SerializedName("prepayid")
    var prepayId: String? = null

    @SerializedName("timeStamp")
    var timeStamp: String? = null

    @SerializedName("sign")
    var sign: String? = null
}
