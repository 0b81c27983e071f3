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

    /** Button text while a selected car is not authorized. */
    @SerializedName("authorization_button_text")
    var authorizationButtonText: String? = null

    /** Price text of a single extended-box car with a capped price; "{%s}" takes the price. */
    @SerializedName("extended_box_cap_price_text")
    var extendedBoxCapPriceText: String? = null

    /** Price text of a single extended-box car; "{%s}" takes the price. */
    @SerializedName("extended_box_price_text")
    var extendedBoxPriceText: String? = null

    /** Price text of a single fixed-price car; "{%s}" takes the price. */
    @SerializedName("single_fixed_price_format")
    var singleFixedPriceFormat: String? = null

    /** Extra state of the send button (type 4: waiting with a countdown tip). */
    @SerializedName("btn_extra")
    var btnExtra: SendBtnExtraInfo? = null

    /** Image and action of the send button. */
    @SerializedName("button_config")
    var buttonConfig: ButtonConfig? = null

    /** Highway fee line under the button; "{%s}" takes the fee. */
    @SerializedName("highway_fee_text")
    var highwayFeeText: String? = null

    /** Selected-count text under the button (the "select_text" reply field); "{%s}" takes the count. */
    val selectText: String?
        get() = formatSelectText

    /** Guide shown while selected products are not authorized. */
    @SerializedName("unauth_protocol_info")
    var unAuthProtocolInfo: UnAuthProtocolInfo? = null

    class SendBtnExtraInfo : Serializable {
        @SerializedName("btn_type")
        var btnType: Int = 0

        /** Countdown tip format. */
        @SerializedName("btn_tips")
        var btnTips: String? = null

        @SerializedName("expire_time")
        var expireTime: Long = 0L
    }

    class ButtonConfig : Serializable {
        @SerializedName("image_url")
        var imageUrl: String? = null

        @SerializedName("action_type")
        var actionType: Int = 0
    }

    class UnAuthProtocolInfo : Serializable {
        @SerializedName("icon")
        var icon: String? = null

        /** Guide text; "{%s}" takes the tags of the unauthorized products. */
        @SerializedName("text")
        var text: String? = null

        /** The guide text for [tags], or null without tags. */
        fun getDisplayText(tags: List<String>?): String? {
            if (tags.isNullOrEmpty()) return null
            return text?.replace("{%s}", tags.joinToString("、"))
        }
    }

    /** Highway fee details popup of the refactored estimate list. */
    @SerializedName("highway_fee_details_popup")
    var highwayFeeDetailsPopup: KFRefactorHighwayFeeDetailsPopupMode? = null

    /** The highway fee details popup: one tab per fee rule page. */
    class KFRefactorHighwayFeeDetailsPopupMode : Serializable {
        @SerializedName("tabs")
        var tabs: List<KFRefactorHighwayFeeDetailsPopupTabsMode>? = null
    }

    /** One tab of the highway fee details popup. "%s" in title and content takes the max fee. */
    class KFRefactorHighwayFeeDetailsPopupTabsMode : Serializable {
        @SerializedName("tab_name")
        var tabName: String? = null

        @SerializedName("title")
        var title: String? = null

        @SerializedName("content")
        var content: List<String>? = null

        @SerializedName("button_text")
        var buttonText: String? = null
    }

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
