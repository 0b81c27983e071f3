/*
 * Immutable record of one auth pop window: three title lines mapped from snake_case JSON keys,
 * plus the agreements listed in it.
 */
package com.lorretro.sfcar.business.estimate.createorder.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class KFSFCAuthPopWindowData (
    @SerializedName("top_title")
    val topTitle: String?,
    @SerializedName("mid_title")
    val midTitle: String?,
    @SerializedName("bottom_title")
    val bottomTitle: String?,
    val agreements: List<KFSFCAuthAgreementData>?,
)
