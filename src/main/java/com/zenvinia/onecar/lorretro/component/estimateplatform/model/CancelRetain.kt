/*
 * Holds a cancel-retention prompt's texts, images, time value and raw discount-popup map, filled
 * by Gson key mapping or by parse from a JSONObject. The helpers read the discountPopup map to
 * tell a discount shown on return from one shown after a countdown, and fall back to 0, false or
 * null when entries are missing or mistyped.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import org.json.JSONObject

class CancelRetain : BaseObject() {
    @SerializedName("zx_act_main_part")
    var tip: String? = null
    var title: String? = null
    var time: Long? = null
    @SerializedName("logo_url")
    var logoUrl: String? = null
    @SerializedName("text_top")
    var textTop: String? = null
    @SerializedName("text_mid")
    var textMid: String? = null
    @SerializedName("text_left")
    var textLeft: String? = null

    /**
     * Untyped map, so nested values are checked as Map and Number before use, since entries may
     * arrive as any numeric type.
     */
    @SerializedName("discount_retain_popup")
    var discountPopup: HashMap<String, Any>? = null
    var type: Int? = null

    @SerializedName("sub_title")
    var subTitle: String? = null
    @SerializedName("bg_url")
    var bgUrl: String? = null
    @SerializedName("time_text")
    var timeText: String? = null

    fun isBackToShowDiscount(): Boolean {
        val popType = getPopControlType()
        return POPE_TYPE_BACK_TO_SHOW == popType
    }

    fun isCountdownPopup(): Boolean {
        val pupupType = getPopupType()
        // Reads the top-level "popup_type" entry, unlike the other helpers, which look inside
        // "pope_control".
        return pupupType is Number && pupupType.toInt() == POPE_TYPE_COUNTDOWN_TO_SHOW
    }

    fun getDiscountTimeOfCountdown(): Int {
        val map = discountPopup?.get(POPE_CONTROL)
        val popType = if (map is Map<*, *>) map[POPE_TYPE] else null
        // Example: {"pope_control":{"pope_type":2,"internal_sec":30}} yields 30, while pope_type 1
        // or a non-numeric internal_sec yields 0.
        if (popType is Number && popType.toInt() == POPE_TYPE_COUNTDOWN_TO_SHOW) {
            val countdownTime = (map as Map<*, *>)[COUNTDOWN_TIME]
            return (countdownTime as? Number)?.toInt() ?: 0
        }
        return 0
    }

    fun getPopControlType(): Int {
        val map = discountPopup?.get(POPE_CONTROL)
        val popType = if (map is Map<*, *>) map[POPE_TYPE] else null
        // Returns 0 when the control map or its type entry is missing or not numeric.
        return (popType as? Number)?.toInt() ?: 0
    }

    fun getPopupType(): Any? {
      return discountPopup?.get("popup_type")
    }

    override fun parse(obj: JSONObject) {
        super.parse(obj)
        // optInt and optLong give 0 and optString gives an empty string for absent keys, so these
        // fields are non-null after parse; tip and discountPopup are not assigned here.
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

    companion object {
        /**
         * 弹框控制 1：回显  2：倒计时显示
         */
        const val POPUP_TYPE = "popup_type"
        const val POPE_CONTROL = "pope_control"
        const val POPE_TYPE = "pope_type"
        const val COUNTDOWN_TIME = "internal_sec"
        const val POPE_TYPE_BACK_TO_SHOW = 1
        const val POPE_TYPE_COUNTDOWN_TO_SHOW = 2
    }
}
