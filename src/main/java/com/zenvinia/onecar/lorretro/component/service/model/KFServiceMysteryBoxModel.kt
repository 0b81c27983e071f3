/*
 * Wraps the mystery_box object of a response, and boxData stays null when the JSON lacks that key.
 */
package com.zenvinia.onecar.lorretro.component.service.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class KFServiceMysteryBoxModel: Serializable {
    @SerializedName("mystery_box")
    var boxData: KFServiceMysteryBoxData? = null
}
