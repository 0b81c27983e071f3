package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson leaves ansRate at 0 when the ans_rate key is absent.
 */
class SuggestData : Serializable {

    @SerializedName("ans_rate")
    var ansRate: Int = 0

    /** Suggestion text shown with the car list. */
    @SerializedName("suggest_text")
    var suggestText: String? = null
}
