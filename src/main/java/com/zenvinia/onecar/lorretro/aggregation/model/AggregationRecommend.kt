/*
 * Gson-mapped car-model recommendation card with image, grade, texts and advantage tags, plus
 * separate links for the estimate button and the image.
 */
package com.zenvinia.onecar.lorretro.aggregation.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 车型推荐对象
 *
 */
class AggregationRecommend : Serializable {

    /**
     * 车型图片
     */
    var img: String? = null

    @SerializedName("grade_fen")
    var gradeDesc : String? = null

    /**
     * A primitive float, so a grade missing from the JSON stays 0.0f; the grade_fen text maps
     * separately to gradeDesc.
     */
    var grade: Float = 0.0f

    /**
     * 名称
     */
    var name: String? = null

    /**
     * 副标题
     */
    @SerializedName("sub_title")
    var subTitle: String? = null

    /**
     * 车型详细说明
     */
    @SerializedName("detail")
    var detailText: String? = null

    /**
     * 标签
     */
    @SerializedName("advantage")
    var tags: Array<String>? = null

    /**
     * 按钮文案
     */
    @SerializedName("estimate_lbl")
    var btnText: String? = null

    /**
     * 第一个标签，无标签时为空
     */
    val tagText: String?
        get() = if (tags.isNullOrEmpty()) {
            // Returns null for both a missing and an empty advantage array, so tags!! is reached
            // only when a tag exists; for example, ["A","B"] gives "A".
            null
        } else tags!![0]

    @SerializedName("estimate_lbl_link")
    var btnLink: AggregationLink? = null

    /**
     * 图片link
     */
    @SerializedName("img_link")
    var imgLink: AggregationLink? = null
}
