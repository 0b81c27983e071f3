/*
 * Holds one cancel-retain configuration read from a JSON object. parse copies each key into a
 * nullable field, and the @SerializedName keys match the keys parse reads, so a Gson-based reader
 * would fill the same fields.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.model

import com.google.gson.annotations.SerializedName
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import org.json.JSONObject

class CancelRetain : BaseObject() {

    var type: Int ?= null
    var title: String ?= null
    @SerializedName("sub_title")
    var subTitle: String ?= null
    @SerializedName("text_left")
    var textLeft: String ?= null
    @SerializedName("text_mid")
    var textMid: String ?= null
    @SerializedName("bg_url")
    var bgUrl: String ?= null
    @SerializedName("time_text")
    var timeText: String ?= null
    var time: Long ?= null
    @SerializedName("text_top")
    var textTop: String ?= null
    @SerializedName("logo_url")
    var logoUrl: String ?= null

    public override fun parse(obj: JSONObject) {
        super.parse(obj)
        // The opt getters return defaults (0 or an empty string) for missing keys instead of null,
        // so after parse these fields hold values; only an unparsed instance keeps nulls.
        type = obj.optInt("type")
        title = obj.optString("title")
        subTitle = obj.optString("sub_title")
        textLeft = obj.optString("text_left")
        textMid = obj.optString("text_mid")
        bgUrl = obj.optString("bg_url")
        timeText = obj.optString("time_text")
        time = obj.optLong("time")
        textTop = obj.optString("text_top")
        logoUrl = obj.optString("logo_url")
    }
}
