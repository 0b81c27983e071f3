/*
 * Gson fills these nullable fields from the snake_case JSON keys given in each @SerializedName,
 * and any key missing from the JSON leaves its field null.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class KFChangeDriverEmotionModel : Serializable {
    // 标题
    @SerializedName("title")
    var title: String? = null

    // 副标题
    @SerializedName("sub_title")
    var subTitle: String? = null

    // 倒计时时长
    @SerializedName("countdown")
    var countdown: Int? = null

    @SerializedName("icon")
    var icon: String? = null

    // 按钮文本
    @SerializedName("button_text")
    var buttonText: String? = null
}
