/*
 * Gson-mapped start-button state whose integer flags become booleans through two helpers; it has
 * the bubble model's fields minus the parking property.
 */
package com.zenvinia.onecar.business.map.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DepartureTriggerModel(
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

    fun isClickEnable(): Boolean {
        // True only for exactly 1, so null, 0 or any other value disables clicking.
        return startButtonClickEnable?.let { it == 1 } ?: false
    }

    fun isShowStartChangeIcon(): Boolean {
        // Same rule for the change icon: only 1 shows it.
        return showStartChangeIcon?.let { it == 1 } ?: false
    }
}
