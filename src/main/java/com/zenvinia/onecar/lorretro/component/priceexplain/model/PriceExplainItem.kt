/*
 * Holds one price explanation entry filled from a JSONObject: icons, background URL, texts, extra
 * info and a display duration.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.model

import org.json.JSONObject

class PriceExplainItem {
    var leftIcon: String? = ""
    var rightIcon: String? = ""
    var bgUrl: String? = ""
    var name: String? = ""
    var title: String? = ""
    var subTitle: String? = ""

    /**
     * Milliseconds; the default is 10 000, which is 10 seconds.
     */
    var showTime = 10 * 1000
    var extraInfo: String? = ""
    /**
     * Overwrites every field from obj and returns this, so a new item can be built in one
     * expression. A missing string key becomes "" through optString. show_time is given in seconds
     * and defaults to 10, so a value of 3 is stored as 3000.
     */
    fun parse(obj: JSONObject): PriceExplainItem {
        this.apply {
            leftIcon = obj.optString("left_icon")
            rightIcon = obj.optString("right_icon")
            bgUrl = obj.optString("bg_url")
            name = obj.optString("name")
            title = obj.optString("title")
            subTitle = obj.optString("sub_title")
            showTime = obj.optInt("show_time", 10) * 1000 // 以秒为单位
            extraInfo = obj.optString("extra_info")
        }
        return this
    }

}
