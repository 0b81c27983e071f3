/*
 * Gson-mapped Serializable banner model that maps snake_case JSON keys onto fields through
 * SerializedName; every field is nullable and stays null when its key is absent.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BrandTopBanner : Serializable {
    var icon: String? = null

    @SerializedName("selected_icon")
    var selectedIcon: String? = null

    @SerializedName("bg_url")
    var bgUrl: String? = null

    @SerializedName("sub_title")
    var subTitle: String? = null
}
