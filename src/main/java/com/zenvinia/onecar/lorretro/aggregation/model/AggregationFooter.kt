package com.zenvinia.onecar.lorretro.aggregation.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 底部链接
 */
class AggregationFooter : Serializable {
    /**
     * 更多文案
     */
    @SerializedName("more_lbl")
    var moreText: String? = null

    /**
     * 跳转链接
     */
    @SerializedName("more_lbl_link")
    var moreLink: AggregationLink? = null
}
