/*
 * Gson-mapped price range and axis settings for a price slider, with optional carpool data.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PriceSlideData : Serializable {

    @SerializedName("carpool")
    var carpoolData: CarpoolSlideData? = null

    @SerializedName("price_min")
    var priceMin: Int = 0

    @SerializedName("price_max")
    var priceMax: Int = 0

    /**
     * Filled from the JSON key price_axis_threshold; it is the only floating-point field here and
     * defaults to 0.0.
     */
    @SerializedName("price_axis_threshold")
    var fastRatePrice: Double = 0.0

    @SerializedName("price_axis_step")
    var priceStep: Int = 0

    @SerializedName("price_axis_tip")
    var fastResText: String? = null
}
