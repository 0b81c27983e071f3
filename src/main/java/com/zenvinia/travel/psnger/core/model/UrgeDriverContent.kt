/*
 * Holds the texts, names and image references for one urge-driver message, parsed from JSON.
 */
package com.zenvinia.travel.psnger.core.model

import com.zenvinia.travel.psnger.common.net.base.BaseObject
import org.json.JSONObject

/**
 * Description 催单文案
 */
class UrgeDriverContent : BaseObject() {
    var toast: String? = null
    var msg: String? = null
    var repeatToast: String? = null
    var failToast: String? = null
    var name: String? = null
    var carImage: String? = null
    var btnIcon: String? = null

    /**
     * With a null object every field stays null. Otherwise optString turns each missing key into
     * an empty string.
     */
    override fun parse(obj: JSONObject?) {
        super.parse(obj)
        toast = obj?.optString("toast")
        msg = obj?.optString("msg")
        repeatToast = obj?.optString("repeat_toast")
        failToast = obj?.optString("fail_toast")
        name = obj?.optString("name")
        // The field is filled from the "car_image_gif" key.
        carImage = obj?.optString("car_image_gif")
        btnIcon = obj?.optString("btn_icon")
    }
}
