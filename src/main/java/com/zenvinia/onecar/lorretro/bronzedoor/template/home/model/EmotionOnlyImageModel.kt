/*
 * Serializable Gson model for the bg_url and jump_link fields; either stays null when absent from
 * the JSON.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.home.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EmotionOnlyImageModel: Serializable {
    @SerializedName("bg_url")
    var bgUrl: String? = null

    @SerializedName("jump_link")
    var jumpLink: String? = null
}
