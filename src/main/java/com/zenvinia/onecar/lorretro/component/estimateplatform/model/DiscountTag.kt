/*
 * Serializable Gson model of one discount tag: its text, colours and leading icon; CarBrand holds
 * a list of these.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DiscountTag : Serializable {
    /**
     * With no SerializedName, Gson matches the JSON key "text" by the field name.
     */
    var text: String? = null

    @SerializedName("text_color")
    var textColor: String? = null

    @SerializedName("text_bg_colors")
    var textBgColors: List<String>? = null

    @SerializedName("text_border_color")
    var textBorderColor: String? = null

    /** Icon url shown before the tag text */
    var icon: String? = null
}
