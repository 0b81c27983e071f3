/*
 * Coupon tag fields read by Gson, where each field accepts either its primary key or its alternate
 * key, so one model reads both namings; a field whose keys are both absent stays null.
 */
package com.zenvinia.onecar.lorretro.component.kfbill.model

import com.google.gson.annotations.SerializedName

class PaymentCouponTagModel {
    //标签图标地址 goods_icon
    @SerializedName(value = "goods_icon", alternate = ["finish_order_icon"])
    var iconUrl: String? = null

    //标签文本 promotion_des
    @SerializedName(value = "promotion_des", alternate = ["custom_tag_deduct"])
    var deductionDes: String? = null

    //标签背景色 back_color
    @SerializedName(value = "back_color", alternate = ["finish_order_back_color"])
    var backgroundColor: String? = null

    //文本框色值 wireframe_color
    @SerializedName(value = "wireframe_color", alternate = ["finish_order_wireframe_color"])
    var wireframeColor: String? = null

}
