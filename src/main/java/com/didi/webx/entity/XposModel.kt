/*
 * Gson reads the JSON key data into extra and the key xpos into xpos, leaving each null when its
 * key is absent.
 */
package com.didi.webx.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class XposModel {
    @SerializedName("xpos")
    var xpos: Xpos? = null
    @SerializedName("data")
    var extra: String? = null

    override fun toString(): String {
        return "XposModel(xpos=$xpos, extra=$extra)"
    }
}
