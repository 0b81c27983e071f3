/*
 * Gson model of the platform guide config. It has five optional entries under snake_case JSON
 * keys, and each entry holds a picture URL and text. Setters are private, so values come only from
 * deserialization.
 */
package com.zenvinia.onecar.lorretro.template.confirm.guide

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PlatformGuideResponse : Serializable {
    @SerializedName("select_normal")
    var selectNormal: Item? = null

    @SerializedName("select_carpool")
    var selectCarpool: Item? = null

    @SerializedName("confirm_button")
    var confirmButton: Item? = null

    @SerializedName("slider_normal")
    var sliderNormal: Item? = null

    @SerializedName("slider_carpool")
    var sliderCarpool: Item? = null

    class Item {
        @SerializedName("pic_url")
        var picUrl: String? = null
            private set

        @SerializedName("text")
        var text: String? = null
            private set
    }
}
