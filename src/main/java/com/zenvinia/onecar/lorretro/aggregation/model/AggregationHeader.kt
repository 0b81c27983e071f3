package com.zenvinia.onecar.lorretro.aggregation.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 头部
 */
class AggregationHeader : Serializable {
    /**
     * 头部图标
     */
    @SerializedName("feed_icon")
    var headerIcon: String? = null

    /**
     * 头部标题
     */
    @SerializedName("feed_title")
    var headerText: String? = null
}
