/*
 * Gson-mapped fee row that reads either of two JSON shapes, deduction fields or prepay fields,
 * through alternate names.
 */
package com.kf.universal.pay.sdk.method.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FeeItemInfo : Serializable {
    /**
     * If both names appear in one object, Gson keeps whichever it reads last.
     */
    @SerializedName(value = "deduction_desc", alternate = ["prepay_text"])
    var feeDesc: String? = null

    @SerializedName(value = "deduction_amount", alternate = ["prepay_deduct"])
    var feeValue: String? = null

    @SerializedName(value = "url", alternate = ["prepay_url"])
    var linkUrl: String? = null
}
