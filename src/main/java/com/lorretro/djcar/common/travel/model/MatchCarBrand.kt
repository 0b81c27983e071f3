/*
 * Holds one brand entry of a match list (icon, name, fee text, status text). MatchCPModel fills
 * these from its "cp_items" array.
 */
package com.lorretro.djcar.common.travel.model

import androidx.annotation.Keep
import com.lorretro.pubmodule.foundation.network.model.KFPubParseJsonStruct
import org.json.JSONObject

@Keep
class MatchCarBrand : KFPubParseJsonStruct {
    var icon:String? = null
    var brandName:String? = null
    var estimateFee: String? = null
    var statusDesc:String? = null

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    override fun parse(dataObj: JSONObject?) {
        if (dataObj == null) {
            return
        }
        // org.json's optString returns an empty string for a missing key. After parse, these
        // fields are therefore empty rather than null.
        icon = dataObj.optString("icon")
        brandName = dataObj.optString("brand_name")
        estimateFee = dataObj.optString("estimate_fee_desc")
        statusDesc = dataObj.optString("status_desc")
    }
}
