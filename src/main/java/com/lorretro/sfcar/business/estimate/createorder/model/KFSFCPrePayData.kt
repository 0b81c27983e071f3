/*
 * Holds the pre-payment trade id from a create-order intercept; parse fills it from out_trade_id
 * after the base parse, leaving "" rather than null when the key is absent.
 */
package com.lorretro.sfcar.business.estimate.createorder.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseModel
import org.json.JSONObject

@Keep
data class KFSFCPrePayData(
        @SerializedName("out_trade_id") var outTradeId: String? = null
) : KFSFCBaseModel() {

    override fun parse(dataObj: JSONObject?) {
        super.parse(dataObj)
        if (dataObj == null) return

        outTradeId = dataObj.optString("out_trade_id")
    }

}
