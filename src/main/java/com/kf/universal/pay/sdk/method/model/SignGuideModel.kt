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
}
