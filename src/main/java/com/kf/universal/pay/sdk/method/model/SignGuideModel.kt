package com.kf.universal.pay.sdk.method.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * SignGuideModel
 *
 * @param String text  文本内容
 * @param String tips  文本注释内容
 * @param boolean signed 是否已经签约
 */
class SignGuideModel : Serializable {
    /**
     * Keeps the empty default when the payload has no channel_id key.
     */
    @SerializedName("channel_id")
    var channelId = ""
    var text: String? = null
    var tips: String? = null
    var signed = false
    /** 1 when signing this channel comes with an allowance (reward). */
    @SerializedName("is_allowance")
    var isAllowance = 0

    /** The guide popup's title and subtitle. */
    var title: String? = null
    @SerializedName("sub_title")
    var subTitle: String? = null
    /** The bubble text over the pay area; highlighted parts are marked by the server. */
    @SerializedName("pop_tips")
    var popTips: String? = null
    /** The guide's picture, and the channel icon next to the bubble (its link target too). */
    @SerializedName("img_url")
    var imgUrl: String? = null
    @SerializedName("icon_url")
    var iconUrl: String? = null
    /** Texts of the sign-without-code and the pay-directly buttons. */
    @SerializedName("without_code_btn_text")
    var withoutCodeBtnText: String? = null
    @SerializedName("direct_pay_btn_text")
    var directPayBtnText: String? = null
}
