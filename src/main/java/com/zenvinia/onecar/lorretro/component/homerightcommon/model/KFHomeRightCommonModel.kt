package com.zenvinia.onecar.lorretro.component.homerightcommon.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Stands in for the missing data of the home page's right common entry: icon, a bubble text shown
 * between two times (unix seconds, as strings), the coupon count badge and the red dot ("1" shows).
 */
class KFHomeRightCommonModel : Serializable {
    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("begin_show_time")
    var beginShowTime: String? = null

    @SerializedName("popup_end_time")
    var popupEndTime: String? = null

    @SerializedName("coupon_num")
    var couponNum: String? = null

    @SerializedName("coupon_num_bg")
    var couponNumBg: String? = null

    @SerializedName("red_dot_icon")
    var redDotIcon: String? = null
}
