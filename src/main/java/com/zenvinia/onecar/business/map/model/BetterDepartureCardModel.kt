/*
 * Gson-mapped card title, subtitle and button info, kept from shrinking and Java-serializable.
 */
package com.zenvinia.onecar.business.map.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class BetterDepartureCardModel(

    @SerializedName("title")
    val title: String? = null,

    @SerializedName(value = "subtitle", alternate = ["sub_title"])
    val subtitle: String? = null,

    @SerializedName("button_info")
    val buttonInfo: ButtonInfo? = null,

): Serializable
