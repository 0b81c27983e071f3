package com.zenvinia.travel.psnger.model.response.wait

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Text block of the wait page's floating layer; both texts are optional.
 */
class FloatingLayerContent : Serializable {
    @SerializedName("price_desc")
    var priceDesc: String? = null

    @SerializedName("time_desc")
    var timeDesc: String? = null
}
