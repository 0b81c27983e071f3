package com.zenvinia.onecar.lorretro.component.homeleftcommon.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Stands in for the missing data of the home page's left common icon: its image and the page a
 * tap opens.
 */
class KFHomeLeftCommonModel : Serializable {
    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("link")
    var link: String? = null
}
