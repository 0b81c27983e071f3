package com.zenvinia.onecar.lorretro.component.blockdriver

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Answer to a submitted block-driver reason: the text to toast to the passenger.
 */
class CommitBlockDriverReason : Serializable {
    @SerializedName("toast_text")
    private var toastText: String? = null

    fun getToastText(): String? = toastText
}
