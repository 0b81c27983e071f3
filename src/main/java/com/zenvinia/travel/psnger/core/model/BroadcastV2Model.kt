package com.zenvinia.travel.psnger.core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 播报配置示例数据
private val broadcastConfigJson = """[
        {
            "ui_type":2,
            "biz_type":2, 
            "duration":-1,
            "text":"本次车费{一口价14元}",
            "confirm_text":"去支付"
        },
        {
            "ui_type":2,
            "biz_type":3,
            "duration":3,
            "text":"安全到达终点后，车费才会转给司机"
        },
        {
            "ui_type":1,
            "biz_type":1,
            "duration":3,
            "icon":"https://gift-static.example/static/kfpub/3197/%E5%B0%8F%E5%96%87%E5%8F%AD@3x.png",
            "text":"一口价订单需按照确定好的起终点及平台规划路线行驶。",
            "confirm_text":"了解详情",
            "confirm_text_color":"#FF5993",
            "confirm_icon":"https://gift-static.example/static/kfpub/3197/Shape@3x.png",
            "url":"https://kfpub.example/static/kfpub/d49dfb0f28f7545b61235f6b89a15576/index.html"
        }
    ]"""

/**
 * Added in place of the missing class com.zenvinia.travel.psnger.core.model.BroadcastV2Model: one
 * trip-page broadcast item as in the sample above. type is biz_type (1 opens url, 2 pays);
 * duration is seconds on screen (-1 stays).
 */
class BroadcastV2Model : Serializable {
    @SerializedName("biz_type")
    var type: Int = 0

    @SerializedName("duration")
    var duration: Int = 0

    @SerializedName("text")
    var text: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("icon")
    var icon: String? = null

    /** The button label (confirm_text in the sample above). */
    @SerializedName("confirm_text")
    var buttonText: String? = null

    /** Title and body of the detail the button opens. */
    @SerializedName("detail_title")
    var detailTitle: String? = null

    @SerializedName("detail_content")
    var detailContent: String? = null

    /** The message the banner shows: the item's text. */
    val content: String?
        get() = text
}
