/*
 * Gson-mapped jump target shared by the banner, brand, feed, footer and recommend models;
 * link_type falls back to 0 when absent, and a place can ride along in poi_info.
 */
package com.zenvinia.onecar.lorretro.aggregation.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AggregationLink : Serializable {
    /**
     * 自定义跳转链接
     */
    @SerializedName("dest_link")
    var targetLink: String? = null

    /**
     * 跳转类型
     */
    @SerializedName("link_type")
    var linkType = 0

    /**
     * 中间页的链接
     */
    @SerializedName("mid_link")
    var middleLink: String? = null

    /**
     * 选中地址信息
     */
    @SerializedName("poi_info")
    var poiInfo: AggregationPoi? = null
}
