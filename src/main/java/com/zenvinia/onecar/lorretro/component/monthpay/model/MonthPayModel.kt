package com.zenvinia.onecar.lorretro.component.monthpay.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Stands in for the missing "xiaozhu_month_pay" block of the activity info response: the month-pay
 * banner's texts, background image and the page its click opens.
 */
class MonthPayModel : Serializable {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("sub_name")
    var subName: String? = null

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("link_desc")
    var linkDesc: String? = null

    @SerializedName("bg_img")
    var bgImg: String? = null

    @SerializedName("link")
    var link: String? = null
}
