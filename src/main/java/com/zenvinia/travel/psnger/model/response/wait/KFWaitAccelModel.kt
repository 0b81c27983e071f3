/*
 * Gson-mapped result of the acceleration request, carrying only an out_trade_id field.
 */
package com.zenvinia.travel.psnger.model.response.wait

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class KFWaitAccelModel : Serializable {
    @SerializedName("out_trade_id")
    var outTradeId: String? = null
}
