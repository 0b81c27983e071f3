/*
 * Holds one resource entry that Gson fills from JSON. Each property is bound to a snake_case key
 * through @SerializedName and defaults to null, so any key missing from the payload leaves its
 * property null. Serializable lets the object be passed where Java serialization is needed.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 背景资源
 */
class CarResourceModel : Serializable {

    /**
     * type, style and showTime are the only numeric fields; a JSON value that is not a number
     * makes the Gson parse fail.
     */
    @SerializedName("type")
    var type: Int? = null

    @SerializedName("style")
    var style: Int? = null

    @SerializedName("bg_url")
    var bgUrl: String? = null

    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("bg_color")
    var bgColor: String? = null

    @SerializedName("text")
    var text: String? = null

    @SerializedName("text_color")
    var textColor: String? = null

    @SerializedName("show_time")
    var showTime: Int? = null

    @SerializedName("button_text")
    var buttonText: String? = null

    @SerializedName("button_text_color")
    var buttonTextColor: String? = null

    @SerializedName("button_border_color")
    var buttonBorderColor: String? = null

    @SerializedName("hint_text_color")
    var hintTextColor: String? = null

    @SerializedName("button_jump_link")
    var buttonJumpLink: String? = null

}
