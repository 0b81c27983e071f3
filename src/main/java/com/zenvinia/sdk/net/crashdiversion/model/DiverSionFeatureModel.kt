package com.zenvinia.sdk.net.crashdiversion.model

import com.google.gson.annotations.SerializedName

/**
 * 分流 特征开关，决定是否使用 分流
 */
data class DiverSionFeatureModel(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("msg")
    val msg: String? = null,
    @SerializedName("data")
    val data: List<DiverSionDataModel>? = null
)
