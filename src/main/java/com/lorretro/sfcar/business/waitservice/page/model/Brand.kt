/*
 * Parses one brand entry: name, icon and a list of price strings.
 */
package com.lorretro.sfcar.business.waitservice.page.model

import androidx.annotation.Keep
import com.zenvinia.sdk.sidebar.web.helper.JSONHelper
import com.lorretro.sfcar.foundation.network.model.KFSFCParseJsonStruct
import org.json.JSONObject

@Keep
class Brand : KFSFCParseJsonStruct {
    var brandName: String? = null
    var brandIcon: String? = null
    var priceInfos: ArrayList<String>? = null
    override fun parse(dataObj: JSONObject?) {
        brandName = dataObj?.optString("brand_name")
        brandIcon = dataObj?.optString("brand_icon")
        // priceInfos is replaced only when "price_infos" is an array; otherwise it keeps its
        // earlier value, which is null on a fresh object.
        dataObj?.optJSONArray("price_infos")?.let {
            priceInfos = JSONHelper.parseJSONArrayString(it)
        }
    }
}
