/*
 * Gson model for a bubble: its text, an icon URL, and color lists for the text, background and
 * side line, read from snake_case JSON keys.
 */
package com.zenvinia.travel.psnger.model.response.wait

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BubbleData : Serializable {
    @SerializedName("text")
    var text: String? = null

    @SerializedName("text_color")
    var textColor: List<String>? = null

    @SerializedName("bg_color")
    var bgColor: List<String>? = null

    @SerializedName("sideline_color")
    var sidelineColor: List<String>? = null

    @SerializedName("icon_url")
    var iconUrl: String? = null
}
