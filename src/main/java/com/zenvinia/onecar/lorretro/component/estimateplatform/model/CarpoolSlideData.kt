/*
 * Serializable Gson model of a carpool item's title, button text and two icons, one per selection
 * state.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CarpoolSlideData : Serializable {
    @SerializedName("selected_icon")
    var selectedIcon: String? = null

    @SerializedName("un_selected_icon")
    var unSelectedIcon: String? = null

    @SerializedName("title")
    var title: String? = null

    /**
     * Filled from the "button_text" key, whatever the field name says.
     */
    @SerializedName("button_text")
    var bookingText: String? = null
}
