package com.zenvinia.onecar.lorretro.aggregation.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 信息流内容
 */
class AggregationFeeds : Serializable {

    /**
     * feed图片
     */
    var img: String? = null

    /**
     * 标题
     */
    var title: String? = null

    /**
     * 头像
     */
    @SerializedName("head_img")
    var headImg: String? = null

    /**
     * 作者
     */
    @SerializedName("author_name")
    var authorName: String? = null

    /**
     * 点赞数
     */
    @SerializedName("like_count")
    var likeCount: String? = null

    /**
     * 链接信息
     */
    @SerializedName("item_link")
    var itemLink: AggregationLink? = null
}
