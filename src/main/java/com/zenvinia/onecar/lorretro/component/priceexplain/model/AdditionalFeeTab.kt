/*
 * Gson model of one additional-fee tab: its tab name, title, text lines and button text, all
 * nullable.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.model

import com.google.gson.annotations.SerializedName

/**
 * AddFeeExplainItemStrategy drops a tab when its title is empty or is the literal text "null".
 */
data class AdditionalFeeTab(
    @SerializedName("tab_name")
    val tabName: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("text_list")
    val textList: List<String>? = null,
    @SerializedName("button_text")
    val btnText: String? = null
)
