/*
 * Holds a dialogue's text, button label and background image URL, each read from its JSON key and
 * null when absent.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName

data class KFEstimateInterceptDialogueInfo(
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("button_text")
    val buttonText: String? = null,
    @SerializedName("bg_url")
    val bgUrl: String? = null,
)
