/*
 * Gson-mapped travel card payload with an icon, title, subtitle and subtitle list. Every field is
 * nullable and stays null when its key is missing from the JSON.
 */
package com.lorretro.djcar.business.endpay.endstatusinfo.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class KFDJTravelCardModel {

    @SerializedName("leftIcon")
    val leftIcon: String? = null

    @SerializedName("title")
    val title: String? = null

    @SerializedName("subTitle")
    val subTitle: String? = null

    @SerializedName("subTitleList")
    val subTitleList: List<String>? = null
}
