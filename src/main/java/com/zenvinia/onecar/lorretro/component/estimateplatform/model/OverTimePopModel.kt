/*
 * Holds a popup's title, body text, image link and button label as read from JSON, and reports
 * whether all four are blank.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OverTimePopModel : Serializable {
    @SerializedName("text")
    var text: String? = null

    @SerializedName("title")
    var title: String? = null

    /**
     * The JSON key for this field differs from the property name.
     */
    @SerializedName("emotional_communicate_url")
    var imgLink: String? = null

    @SerializedName("button")
    var button: String? = null

    /**
     * True only when every field is null or blank.
     */
    val isEmpty: Boolean
        get() = title.isNullOrBlank() && text.isNullOrBlank() && imgLink.isNullOrBlank() && button.isNullOrBlank()
}
