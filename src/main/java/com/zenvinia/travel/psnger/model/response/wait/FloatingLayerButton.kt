/*
 * Gson-mapped floating layer button with its text, text color, background color list and a
 * countdown that stays 0 when the JSON omits it.
 */
package com.zenvinia.travel.psnger.model.response.wait

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FloatingLayerButton : Serializable {
    @SerializedName("desc")
    var desc: String? = null
    @SerializedName("word_color")
    var textColor: String? = null
    @SerializedName("background_color")
    var bgColors: List<String>? = null
    @SerializedName("countdown")
    var countdown = 0
}
