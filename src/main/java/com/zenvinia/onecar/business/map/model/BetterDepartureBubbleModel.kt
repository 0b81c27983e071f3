/*
 * Gson-mapped start-bubble data whose integer flags are read through two boolean helpers; besides
 * the button text, toast and omega parameters it carries a parking property.
 */
package com.zenvinia.onecar.business.map.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BetterDepartureBubbleModel(

    @SerializedName("parking_property")
    val parkingProperty: ParkingProperty? = null,

    @SerializedName("show_start_change_icon")
    val showStartChangeIcon: Int? = 0,

    @SerializedName("start_button_text")
    val startButtonText: String? = null,

    @SerializedName("start_button_click_enable")
    val startButtonClickEnable: Int? = 0,

    @SerializedName("unable_click_toast")
    val unableClickToast: String? = null,

    @SerializedName("omega_params")
    val omegaParams: Map<String, Any?>? = null

) {

    fun isShowStartChangeIcon(): Boolean {
        // Only the value 1 counts as true; null, 0 or any other number gives false, so a missing
        // field hides the icon.
        return showStartChangeIcon?.let { it == 1 } ?: false
    }

    fun isStartButtonClickEnable(): Boolean {
        // Same rule here: the start button is enabled only when the field is exactly 1.
        return startButtonClickEnable?.let { it == 1 } ?: false
    }
}
