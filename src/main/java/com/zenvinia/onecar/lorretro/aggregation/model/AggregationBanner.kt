package com.zenvinia.onecar.lorretro.aggregation.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * banner
 */
class AggregationBanner : Serializable {
    /**
     * 标题
     */
    var title: String? = null

    /**
     * 子标题
     */
    @SerializedName("sub_title")
    var subTitle: String? = null

    /**
     * 背景图片
     */
    @SerializedName("bg_img")
    var bgImg: String? = null

    /**
     * 按钮文案
     */
    @SerializedName("look_lbl")
    var btnText: String? = null

    /**
     * 按钮点击跳转链接
     */
    @SerializedName("look_lbl_link")
    var btnLink: AggregationLink? = null
}
