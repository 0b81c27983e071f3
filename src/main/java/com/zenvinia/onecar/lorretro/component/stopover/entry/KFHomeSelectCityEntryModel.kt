/*
 * Gson payload for the entry: a city name to show and a stopover flag, where only 1 counts as
 * supported.
 */
package com.zenvinia.onecar.lorretro.component.stopover.entry

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class KFHomeSelectCityEntryModel (
    @SerializedName("city_name")
    val cityName: String? = null,
    @SerializedName("is_support_stopover")
    val isSupportStopover: Int = 0, // 1->支持途经点, 其他->不支持途经点
) : Serializable
