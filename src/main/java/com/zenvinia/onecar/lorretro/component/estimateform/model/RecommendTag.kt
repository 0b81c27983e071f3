/*
 * Holds one recommendation tag read from JSON. parse fills the text, image and background fields,
 * and takes the icon from the "bg_icon" key.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.model

import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.utils.JsonUtil
import org.json.JSONObject

class RecommendTag : BaseObject() {

    var imgUrl: String? = null
    var text: String? = null
    var bgUrl: String? = null
    var bgColor: List<String>? = null
    var icon: String? = null

    public override fun parse(obj: JSONObject) {
        super.parse(obj)
        // optString gives an empty string, not null, for a missing key, so these string fields are
        // non-null after parse.
        imgUrl = obj.optString("img_url")
        bgUrl = obj.optString("bg_url")
        bgColor = obj.optJSONArray("bg_color").let { JsonUtil.parseStringList(it) }
        text = obj.optString("text")
        icon = obj.optString("bg_icon")
    }
}
