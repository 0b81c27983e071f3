/*
 * Gson model holding small and big square icon URLs and a price jump link, each null when absent
 * from the JSON.
 */
package com.lorretro.djcar.common.travel.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BubbleTag(
    @SerializedName("small_square_icon_url")
    var smallIconUrl: String? = null,

    @SerializedName("big_square_icon_url")
    var bigIconUrl: String? = null,

    @SerializedName("jump_link")
    var priceLink: String? = null
)
