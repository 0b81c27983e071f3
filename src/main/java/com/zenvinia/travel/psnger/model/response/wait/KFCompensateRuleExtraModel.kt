/*
 * Gson-mapped compensation rule display data: tab name, titles, background image, confirm button
 * text and content lines.
 */
package com.zenvinia.travel.psnger.model.response.wait

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class KFCompensateRuleExtraModel : Serializable {
    @SerializedName("tab_name")
    var tabName: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("sub_title")
    var subTitle: String? = null

    @SerializedName("background_url")
    var backgroundUrl: String? = null

    @SerializedName("confirm_button")
    var confirmButton: String? = null
    var contents: List<String>? = null
}
