/*
 * Gson model for a button's text and rule link; both stay null when absent.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName

data class ExpensiveButtonInfo(
    @SerializedName("button_text")
    val buttonText: String? = null,
    @SerializedName("rule_url")
    val ruleUrl: String? = null
)
