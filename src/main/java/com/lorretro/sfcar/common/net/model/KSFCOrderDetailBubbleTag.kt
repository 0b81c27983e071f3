/*
 * Models a coloured text tag that can be filled in two ways: by Gson through the SerializedName
 * keys, or by hand from a JSONObject through parse.
 */
package com.lorretro.sfcar.common.net.model

import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.foundation.network.model.KFSFCParseJsonStruct
import org.json.JSONObject
import java.io.Serializable

data class KSFCOrderDetailBubbleTag(
    @SerializedName("text")
    var text: String? = null,

    @SerializedName("text_color")
    var textColor: String? = null,

    @SerializedName("bg_color")
    var bgColor: String? = null
) : Serializable, KFSFCParseJsonStruct {

    override fun parse(dataObj: JSONObject?) {
        // A null object leaves the current values unchanged.
        if (dataObj == null) {
            return
        }
        // optString never yields null here, so a key missing from the object still replaces the
        // previous value.
        this.text = dataObj.optString("text")
        this.textColor = dataObj.optString("text_color")
        this.bgColor = dataObj.optString("bg_color")
    }
}
