/*
 * Recommendation data from JSON: a title, a separate title for the selected state, and a list of
 * CarBrand items, each null when its key is absent.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RecommendDetail : Serializable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("title_selected")
    var titleSelected: String? = null

    @SerializedName("car_list")
    var carList: List<CarBrand>? = null
}
