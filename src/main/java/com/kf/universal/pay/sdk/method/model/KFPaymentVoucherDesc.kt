/*
 * Immutable, Gson-mapped voucher tag description: icon, text, text color, background colors,
 * border color, type, trailing icon and rule link. Its color fields take the same kinds of color
 * strings that DiscountLabelView's setters parse.
 */
package com.kf.universal.pay.sdk.method.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class KFPaymentVoucherDesc(
    /**
     * icon 标签icon
     */
    @SerializedName("icon")
    val icon: String? = null,

    /**
     * text 内容标签文案
     */
    @SerializedName("text")
    val text: String? = null,

    @SerializedName("text_color")
    val textColor: String? = null,

    @SerializedName("text_bg_colors")
    val textBgColors: List<String>? = null,

    @SerializedName("text_border_color")
    val textBorderColor: String? = null,

    @SerializedName("tag_type")
    val type: String? = null,

    @SerializedName("right_icon")
    val rightIcon: String? = null,

    @SerializedName("rule_url")
    val ruleUrl: String? = null,

) : Serializable
