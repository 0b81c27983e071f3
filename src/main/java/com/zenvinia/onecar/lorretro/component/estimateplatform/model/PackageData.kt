package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import com.zenvinia.rider.R
import com.zenvinia.sdk.misconfig.model.NewUserEmotion
import java.io.Serializable

class PackageData : Serializable {
    /**
     * A named companion, so these constants read as PackageData.unSelectedText and
     * PackageData.fastResponseText.
     */
    companion object DefaultText {
        const val unSelectedText = "选择车型，马上出发"
        const val fastResponseText = "超快应答"
    }

    @SerializedName("bg_url")
    var bgUrl: String? = null

    @SerializedName("logo_url")
    var logo: String? = null

    @SerializedName("price_text")
    var estimatePriceFormat: String? = null

    @SerializedName("cap_price_text")
    var fixedPriceFormat: String? = null

    @SerializedName("select_text")
    var formatSelectText: String? = null

    @SerializedName("ans_rate_text")
    var formatRateText: String? = null

    @SerializedName("link_url")
    var linkUrl: String? = null

    @SerializedName("button_text")
    var buttonText: String? = null

    @SerializedName("button_check_text")
    var buttonCheckText: String? = null
    @SerializedName("carpool_button_text")
    var carpoolButtonText: String? = null

    var title: String? = null

    @SerializedName("sub_title")
    var subTitle: String? = null

    @SerializedName("un_selected_price_text")
    var unSelectedPriceText: String? = null

    @SerializedName("title_image_url")
    var titleImgUrl: String? = null

    /**
     * Stays 0 when "text_color_scheme" is absent.
     */
    @SerializedName("text_color_scheme")
    var colorTheme = 0

    //新用户皮肤，背景图
    @SerializedName(value = "new_user_skin")
    var newUserEmotion: NewUserEmotion?=null

    //有新用户皮肤时取其背景图，否则取bg_url
    fun getBackgroundUrl():String ?{
        // Once newUserEmotion is set, its bgUrl is returned even if that is null. The plain bgUrl
        // is then never used as a fallback.
        return if (newUserEmotion != null) newUserEmotion!!.bgUrl else bgUrl
    }

    fun getBgUrlAndPlaceId():Pair<String?,Int> {
        // The URL follows the same rule as getBackgroundUrl. The drawable pairs with it:
        // kf_bg_estimate_emotion with a new-user skin, kf_bg_platform_emotion otherwise.
        return newUserEmotion?.let { Pair(it.bgUrl,R.drawable.kf_bg_estimate_emotion)} ?: Pair(bgUrl,R.drawable.kf_bg_platform_emotion)
    }
}
