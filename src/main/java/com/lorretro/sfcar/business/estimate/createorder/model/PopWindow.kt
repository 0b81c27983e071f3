/*
 * Gson model of a popup made of three title texts and a list of agreements; every field is
 * nullable, so each is null when the JSON lacks it.
 */
package com.lorretro.sfcar.business.estimate.createorder.model

import com.google.gson.annotations.SerializedName

data class PopWindow(
    // top_title
    @SerializedName(value = "top_title")
    val topTitle: String?,
    // mid_title
    @SerializedName(value = "mid_title")
    val midTitle: String?,
    // bottom_title
    @SerializedName(value = "bottom_title")
    val bottomTitle: String?,
    val agreements: List<Agreement>?
)
