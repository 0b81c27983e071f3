/*
 * Gson model for a fee intercept popup: title texts, a top background image and a numeric
 * threshold.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FeeInterceptPopup : Serializable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("sub_title")
    var subTitle: String? = null

    @SerializedName("top_bg_img")
    var topBgImg: String? = null

    /**
     * Nullable Double, so a missing threshold stays null instead of 0.0.
     */
    @SerializedName("threshold_line")
    var thresholdLine: Double? = null

    //需要替换的拦截文案
    var matchProcessedTitle: String? = null
}
