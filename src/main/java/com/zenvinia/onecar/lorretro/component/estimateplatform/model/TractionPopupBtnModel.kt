/*
 * Holds a popup button's text and its Params payload, which Gson fills from the "text" and
 * "params" keys.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TractionPopupBtnModel(
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("params")
    var params: Params? = null,
): Serializable
