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

    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("name")
    var name: String? = null

    /** 1 when the price falls in the hit range (price shown at the default size). */
    @SerializedName("hit_price_range")
    var hitPriceRange: Int = 0

    @SerializedName("overtime_compensation")
    var overtimeCompensation: OvertimeCompensation? = null
}
