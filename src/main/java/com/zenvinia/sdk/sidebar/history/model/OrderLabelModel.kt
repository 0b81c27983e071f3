/*
 * Holds one order label read by Gson from the JSON keys text, text_colors, text_bg_colors and
 * border_colors. The setters are private, so outside code cannot assign these fields, but Gson
 * still fills them by reflection.
 */
package com.zenvinia.sdk.sidebar.history.model

import com.google.gson.annotations.SerializedName

class OrderLabelModel {
    // 标签文本
    @SerializedName("text")
    var text: String? = null
        private set

    // 标签多色
    @SerializedName("text_colors")
    var textMultiColors: Array<String>? = null
        private set

    // 标签背景色，渐变色
    @SerializedName("text_bg_colors")
    var textBgColors: Array<String>? = null
        private set

    @SerializedName("border_colors")
    var borderColors: Array<String>? = null
        private set
}
