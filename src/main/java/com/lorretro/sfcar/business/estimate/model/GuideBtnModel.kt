package com.lorretro.sfcar.business.estimate.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Stands in for the missing guide-button model that the guided estimate page reads from its
 * "guide_model" JSON argument: the estimate trace id and whether the guide estimate is used.
 */
@Keep
class GuideBtnModel {
    @SerializedName("estimate_trace_id")
    var estimateTraceID: String? = null

    @SerializedName("use_guide_estimate")
    var userGuideEstimate: Int? = null
}
