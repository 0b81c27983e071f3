/*
 * Gson-mapped, Serializable pair of a pay token and a text, the latter keyed by its own field
 * name.
 */
package com.kf.universal.pay.sdk.method.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GuarantyObject : Serializable {
    @SerializedName("pay_token")
    var payToken: String? = null

    var text: String? = null
}
