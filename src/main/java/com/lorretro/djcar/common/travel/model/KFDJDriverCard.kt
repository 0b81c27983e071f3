/*
 * Gson model for a driver card with a title and an optional array of subtitle lines.
 */
package com.lorretro.djcar.common.travel.model

import com.google.gson.annotations.SerializedName

//driver_card
class KFDJDriverCard {
    @SerializedName("subtitle_list")
    var subtitleList: Array<String>? = null

    @SerializedName("title")
    var title: String? = null

}
