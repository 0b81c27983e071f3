/*
 * Gson model for the "additional_fee_flow" object, holding its fee tabs.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.model

import com.google.gson.annotations.SerializedName

internal data class AdditionalFeeFlow(
    @SerializedName("tab_list")
    val tabList: List<AdditionalFeeTab>? = null
)
