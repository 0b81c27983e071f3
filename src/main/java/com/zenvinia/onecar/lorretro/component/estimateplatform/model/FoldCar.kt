/*
 * Gson model for a folded group of car brands, with title texts, button text and a fold message.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FoldCar : Serializable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("sub_title")
    var subTitle: String? = null

    @SerializedName("car_list")
    var carList: List<CarBrand>? = null

    @SerializedName("button_text")
    var buttonText: String? = null

    @SerializedName("fold_message")
    var foldMessage: FoldMessage? = null

    /**
     * True only when carList is non-null and holds at least one brand; the text fields are not
     * checked.
     */
    fun isNotEmpty(): Boolean {
        return !carList.isNullOrEmpty()
    }
}
