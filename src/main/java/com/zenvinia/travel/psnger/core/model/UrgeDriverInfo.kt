/*
 * Holds the urge-driver settings and its list of message entries, parsed from JSON.
 */
package com.zenvinia.travel.psnger.core.model

import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.utils.JsonUtil
import org.json.JSONObject

/**
 * Description 催单文案列表
 */
class UrgeDriverInfo : BaseObject() {
    var contentList: ArrayList<UrgeDriverContent>? = null
    var btnIcon: String? = null
    var supportIm: Int? = null
    var retryToast: String? = null
    var clickInterval: Int? = null

    override fun parse(obj: JSONObject?) {
        super.parse(obj)
        btnIcon = obj?.optString("btn_icon")
        // optInt yields 0 for a missing key. The field is null only when obj itself is null.
        supportIm = obj?.optInt("support_im")
        retryToast = obj?.optString("retry_toast")
        clickInterval = obj?.optInt("click_interval")
        val mContentList = obj?.optJSONArray("content")
        // Each element of the "content" array becomes an UrgeDriverContent.
        contentList = JsonUtil<UrgeDriverContent>().parseJSONArray(mContentList, UrgeDriverContent())
    }
}
