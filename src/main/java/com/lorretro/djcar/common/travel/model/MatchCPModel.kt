/*
 * Parses a match response from JSON into display strings (description, estimated fee, dialog title
 * and button) and a list of MatchCarBrand entries. PredictManageInfoModel creates one of these
 * from its "selected_cp" object.
 */
package com.lorretro.djcar.common.travel.model

import androidx.annotation.Keep
import com.zenvinia.sdk.util.forEach
import com.lorretro.pubmodule.foundation.network.model.KFPubParseJsonStruct
import org.json.JSONObject

@Keep
class MatchCPModel : KFPubParseJsonStruct {
    var contentStr: String? = null

    var estimateFee: String? = null
    var dialogTitle: String? = null
    var dialogButton: String? = null

    var selectedList: MutableList<MatchCarBrand>? = null

    override fun parse(dataObj: JSONObject?) {
        if (dataObj == null) {
            return
        }
        contentStr = dataObj.optString("desc")
        estimateFee = dataObj.optString("estimate_fee_desc")
        dialogTitle = dataObj.optString("title")
        dialogButton = dataObj.optString("button")

        // selectedList stays null when "cp_items" is absent. It is a fresh list, possibly empty,
        // when the key is present, and each element is parsed by MatchCarBrand.parse.
        dataObj.optJSONArray("cp_items")?.also {
            selectedList = ArrayList()
            it.forEach<JSONObject> { jsonObj ->
                val carModel = MatchCarBrand()
                carModel.parse(jsonObj)
                selectedList?.add(carModel)
            }
        }
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }
}
