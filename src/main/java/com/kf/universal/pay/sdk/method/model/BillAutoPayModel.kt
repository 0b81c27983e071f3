/*
 * Gson-mapped, Serializable result holding a nullable trade id and a reason.
 */
package com.kf.universal.pay.sdk.method.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BillAutoPayModel : Serializable {
    @SerializedName("trade_id")
    val tradeId: String? = null

    @SerializedName("reason")
    val reason: String? = null
}
