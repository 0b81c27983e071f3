/*
 * Holds a reward response read by Gson and kept Serializable so it can be passed whole: a strategy
 * id, a panel with text, background and button, a poster link, a pop-up with an image and two
 * share texts, and friend-share data.
 */
package com.zenvinia.onecar.lorretro.component.rewardreview.model

import com.google.gson.annotations.SerializedName
import com.zenvinia.onecar.lorretro.component.operationcard.model.ShareDataModel
import java.io.Serializable

class RewardReviewModel : Serializable {
    @SerializedName("strategy_id")
    var strategyId = 0

    @SerializedName("x_panel")
    var xpanelData: XPanelData? = null

    @SerializedName("poster_url")
    var momentsUrl: String? = null

    @SerializedName("pop_up")
    var popDialog: PopDialog? = null

    @SerializedName("share_friends")
    var shareData: ShareDataModel? = null

    class XPanelData : Serializable {
        @SerializedName("text")
        var text: String? = null

        @SerializedName("text_bg_url")
        var textBgUrl: String? = null

        @SerializedName("button_text")
        var buttonText: String? = null

        /**
         * Read from bg_url_v2, so a plain bg_url key never reaches this field.
         */
        @SerializedName("bg_url_v2")
        var bgUrl: String? = null

        @SerializedName("type")
        var type: Int? = null
    }

    class PopDialog : Serializable {
        @SerializedName("img_url")
        var imgUrl: String? = null

        @SerializedName("share_friends_text")
        var shareFriendsText: String? = null

        @SerializedName("share_moments_text")
        var shareMomentsText: String? = null
    }
}
