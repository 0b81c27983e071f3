package com.lorretro.sfcar.business.waitservice.page.model

import androidx.annotation.Keep
import com.lorretro.sfcar.foundation.network.model.KFSFCParseJsonStruct
import org.json.JSONObject

/**
 * One entry of an order's tag_infos.
 */
@Keep
class Tag : KFSFCParseJsonStruct {
    var text: String? = null

    override fun parse(dataObj: JSONObject?) {
        text = dataObj?.optString("text")
    }
}
