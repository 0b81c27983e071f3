/*
 * Serializable Gson model pairing a numeric icon type with its image URL; absent keys leave nulls.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 品牌说明右侧图标
 */
class BrandDescRightIcon : Serializable {

    @SerializedName("type")
    val type: Int? = null
    @SerializedName("icon_url")
    val iconUrl: String? = null
}
