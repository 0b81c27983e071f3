/*
 * Immutable record of one agreement shown in an auth pop window; Gson reads bizId from biz_id.
 */
package com.lorretro.sfcar.business.estimate.createorder.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class KFSFCAuthAgreementData(
    val name: String?,
    val url: String?,
    @SerializedName("biz_id")
    val bizId: String?,
    val key: String?,
)
