package com.zenvinia.onecar.lorretro.component.kfbill.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Stands in for the missing "bottom_explain_info" block of the bill: icon, title, subtitle and
 * the explanation page's link shown under the fees.
 */
class KfBillBottomExplain : Serializable {
    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("sub_title")
    var subTitle: String? = null

    @SerializedName("link_url")
    var linkUrl: String? = null
}
