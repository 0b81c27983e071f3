/*
 * Parses a prediction card's title, subtitle and image URL. When a "selected_cp" object is
 * present, it also builds a nested MatchCPModel and delegates that parsing to it.
 */
package com.lorretro.djcar.common.travel.model

import androidx.annotation.Keep
import com.lorretro.pubmodule.foundation.network.model.KFPubParseJsonStruct
import org.json.JSONObject

@Keep
class PredictManageInfoModel : KFPubParseJsonStruct {
    var title: String? = null
    var subTitle: String? = null
    var imgUrl: String? = null
    var selectedCP: MatchCPModel? = null

    override fun parse(dataObj: JSONObject?) {
        if (dataObj == null) {
            return
        }

        dataObj.apply {
            title = optString("title")
            subTitle = optString("sub_title")
            imgUrl = optString("img_url")

            // selectedCP keeps its previous value, null on a new instance, when "selected_cp" is
            // missing or not a JSON object.
            dataObj.optJSONObject("selected_cp")?.also {
                selectedCP = MatchCPModel().apply {
                    this.parse(it)
                }
            }
        }
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }
}
