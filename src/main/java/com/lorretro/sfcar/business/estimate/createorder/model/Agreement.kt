/*
 * Gson model of one agreement entry, with the JSON key biz_id read into bizId.
 */
package com.lorretro.sfcar.business.estimate.createorder.model

import com.google.gson.annotations.SerializedName

data class Agreement(
    val name: String?,
    val url: String?,
    @SerializedName(value = "biz_id")
    val bizId: String?,
    val key: String?
)
