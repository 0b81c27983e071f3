/*
 * Holds the text, icon and background for a top tip. All three are never null.
 */
package com.zenvinia.travel.psnger.model.response

import com.zenvinia.travel.psnger.common.net.base.BaseObject
import org.json.JSONObject

/**
 * 等待服务顶部Tips文案
 */

class KFWaitSfcTopTips : BaseObject() {
    var text: String = ""
    var icon: String = ""
    var background: String = ""

    override fun parse(obj: JSONObject?) {
        super.parse(obj)
        // An early return keeps the empty-string defaults.
        obj ?: return
        text = obj.optString("text")
        icon = obj.optString("icon")
        background = obj.optString("background")
    }

}
