package com.zenvinia.onecar.lorretro.aggregation.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 品牌
 */
class AggregationCategory : Serializable {
    /**
     * 品牌logo
     */
    var logo: String? = null

    /**
     * 品牌名
     */
    var name: String? = null

    /**
     * 品牌slogan
     */
    @SerializedName("brands_slogan")
    var subtitle: String? = null

    /**
     * 背景图片
     */
    @SerializedName("bg_img")
    var bgImg: String? = null

    /**
     * 按钮文案
     */
    @SerializedName("btn_lbl")
    var btnText: String? = null

    /**
     * 按钮链接跳转
     */
    @SerializedName("btn_lbl_link")
    var btnLink: AggregationLink? = null
}
