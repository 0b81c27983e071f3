/*
 * Holds a downgrade prompt's content and two button labels, and can tell whether all three are
 * blank.
 */
package com.zenvinia.travel.psnger.model.response

import android.text.TextUtils
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import org.json.JSONObject

class DowngradeInfo : BaseObject() {
    var content: String? = null
    var leftButtonText: String? = null
    var rightButtonText: String? = null
    override fun parse(obj: JSONObject?) {
        super.parse(obj)
        // Skipped for null input, which leaves the fields null.
        obj?.run {
            content = optString("content", "")
            leftButtonText = optString("left_button_text", "")
            rightButtonText = optString("right_button_text", "")
        }
    }

    /**
     * True only when all three are null or empty. For example, a null object gives true.
     */
    fun isEmpty() = (TextUtils.isEmpty(content)) && (TextUtils.isEmpty(leftButtonText)) && (TextUtils.isEmpty(rightButtonText))
}
