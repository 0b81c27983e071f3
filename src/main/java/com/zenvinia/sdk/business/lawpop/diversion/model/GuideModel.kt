/*
 * Gson-mapped guide entry whose position string sets its placement flags and the header type it
 * maps to.
 */
package com.zenvinia.sdk.business.lawpop.diversion.model

import com.google.gson.annotations.SerializedName
import com.zenvinia.sdk.business.lawpop.diversion.DiverType

import java.io.Serializable

data class GuideModel(
    @SerializedName("position")
    val position: String? = null,
    @SerializedName("guide_id")
    var guideId: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("time_estimate_tips")
    val timeEstimateTip: String? = null,
    @SerializedName("estimate_fee_desc")
    val estimateFeeDesc: String? = null,
    @SerializedName("guide_type")
    val guideType: String? = null,
) : Serializable  {
    
    val isBelowPriceBar: Boolean
        get() = position == "below_price_bar"

    val isPriceBar: Boolean
        get() = position == "price_bar"

    /**
     * Both price bar positions map to the short header and tab_sfc_guide maps to the long header;
     * any other position, including null, gives null.
     */
    val tabType: Int?
        get() = when (position) {
            "price_bar", "below_price_bar" ->  DiverType.ShortHeaderType.value
            "tab_sfc_guide"-> DiverType.LongHeaderType.value
            else -> null
        }


}
