/*
 * Gson-mapped payload of the chop-fare card; each property reads the snake_case JSON key named in
 * its @SerializedName, and every field defaults to null when its key is absent.
 */
package com.zenvinia.onecar.lorretro.component.chopfare.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
class KFChopFareModel : Serializable {

    @SerializedName("h5_jump_url")
    var jumpUrl: String? = null

    @SerializedName("top_icon")
    var topIcon: String? = null

    @SerializedName("top_text")
    var topText: String? = null

    @SerializedName("top_amount")
    var topAmount: String? = null

    @SerializedName("bottom_icon")
    var bottomIcon: String? = null

    @SerializedName("bottom_text")
    var bottomText: String? = null

    @SerializedName("progress")
    var progress: String? = null

    /**
     * This field is an Int, unlike the other fields, which are all Strings.
     */
    @SerializedName("show_progress_bar")
    var showProgressBar: Int? = null

}
