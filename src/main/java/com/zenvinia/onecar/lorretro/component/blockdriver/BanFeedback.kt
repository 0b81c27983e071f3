/*
 * Texts and icon for the feedback popup shown after a driver is blocked. BlockDriverFeedbackDialog
 * reads each field and supplies its own fallback for the title, top text and hint.
 */
package com.zenvinia.onecar.lorretro.component.blockdriver

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BanFeedback : Serializable {
    @SerializedName("write_text")
    var hintText: String? = null

    @SerializedName("navigate_text")
    var topText: String? = null

    @SerializedName("ban_icon")
    var icon: String? = null

    @SerializedName("bottom_text")
    var bottomText: String? = null
    var title // 打开弹窗文案标题

            : String? = null
}
