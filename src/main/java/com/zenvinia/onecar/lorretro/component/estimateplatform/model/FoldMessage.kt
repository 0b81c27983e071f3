/*
 * Gson model with two nullable text fields, button_text and suggest_tip, held by FoldCar.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FoldMessage: Serializable {
    // 下拉面板的提示
    @SerializedName("button_text")
    var buttonText: String? = null
    // 推荐槽点调用完成后的引流文案
    @SerializedName("suggest_tip")
    var suggestTip: String? = null
}
