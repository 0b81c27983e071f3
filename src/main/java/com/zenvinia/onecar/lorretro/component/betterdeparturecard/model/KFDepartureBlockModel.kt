/*
 * Gson-mapped model for a departure block response. Its optional pop_up object holds an icon link,
 * a text and a popup type, and each of these may be null.
 */
package com.zenvinia.onecar.lorretro.component.betterdeparturecard.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @Keep注解为了防止被Proguard给混淆了
 */
@Keep
data class KFDepartureBlockModel(
    @SerializedName("pop_up")
    val popUp: PopUpModel?
) {
    @Keep
    data class PopUpModel(
        @SerializedName("icon_link")
        val iconLink: String?,
        @SerializedName("text")
        val text: String?,
        @SerializedName("popup_type")
        val popupType: String?
    )
}
