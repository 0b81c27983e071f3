/*
 * Gson-mapped floating layer with a background, a title, car brands, buttons and a content block.
 * isValid lets callers skip the layer when the content has neither a price nor a time description.
 */
package com.zenvinia.travel.psnger.model.response.wait

import com.google.gson.annotations.SerializedName
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import java.io.Serializable

class FloatingLayer : Serializable {
    @SerializedName("inner_car_list")
    var innerCarList: List<CarBrand>? = null

    @SerializedName("background_url")
    var bgUrl: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("container")
    var content: FloatingLayerContent? = null

    @SerializedName("btn")
    var buttons: List<FloatingLayerButton>? = null

    /**
     * Returns false only when both priceDesc and timeDesc are null or blank. A null content makes
     * both checks true, so it also returns false.
     */
    fun isValid(): Boolean {
        return !(content?.priceDesc.isNullOrBlank() && content?.timeDesc.isNullOrBlank())
    }
}
