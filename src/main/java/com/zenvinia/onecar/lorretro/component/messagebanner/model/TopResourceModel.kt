/*
 * Gson-mapped holder for a nullable icon string and a nullable text string.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner.model

import com.google.gson.annotations.SerializedName

class TopResourceModel {
    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("text")
    var text: String? = null
}
