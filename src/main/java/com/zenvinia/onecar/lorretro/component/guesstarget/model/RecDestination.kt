/*
 * Describes one recommended destination card as Gson reads it from the response. It carries
 * display texts for fee, discount, distance and button, plus a card id and the place itself as a
 * PoiInfo.
 */
package com.zenvinia.onecar.lorretro.component.guesstarget.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 猜你要去模块接口返回数据实体类
 */
class RecDestination : Serializable {

    /**
     * 预估价格
     */
    @SerializedName("estimate_fee")
    var estimateFee: String? = null

    /**
     * 按钮文案
     */
    @SerializedName("button_text")
    var buttonText: String? = null

    /**
     * 优惠券金融文案
     */
    @SerializedName("discount_desc")
    var disCountDesc: String? = null

    /**
     * 距离指示icon
     */
    @SerializedName("distance_icon")
    var distanceIcon: String? = null

    /**
     * 用户的位置到终点的距离
     */
    @SerializedName("start_dest_distance")
    var startDestDistance: String? = null

    /**
     * 卡片ID
     */
    @SerializedName("card_id")
    var cardId: String? = null


    /**
     * Stays null when the poi_info key is absent. PoiInfo.isValid checks its contents.
     */
    @SerializedName("poi_info")
    var poiInfo: PoiInfo? = null
}
