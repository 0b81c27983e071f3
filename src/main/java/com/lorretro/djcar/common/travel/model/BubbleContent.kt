/*
 * Gson model for a bubble's display text, its rule text and a rule link; any field may be null.
 */
package com.lorretro.djcar.common.travel.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BubbleContent(
    @SerializedName("text")
    var bubbleText: String? = null,

    @SerializedName("desc_text")
    var ruleText: String? = null,

    @SerializedName("jump_link")
    var ruleLink: String? = null
)
