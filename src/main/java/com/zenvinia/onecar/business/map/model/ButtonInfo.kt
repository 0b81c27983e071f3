/*
 * Gson-mapped button holding its label, a gray toast text and the Action to run, serializable
 * together with that Action.
 */
package com.zenvinia.onecar.business.map.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class ButtonInfo(
    @SerializedName("action")
    val action: Action? = null,
    @SerializedName("content")
    val content: String? = "",
    @SerializedName("gray_toast")
    val grayToast: String? = ""
): Serializable
