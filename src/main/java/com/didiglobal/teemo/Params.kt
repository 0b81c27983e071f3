/*
 * Bundles observer and detect settings with an open flag that defaults to false.
 */
package com.didiglobal.teemo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Params(
    val observer: ObserverParams,
    val detect: DetectParams
) {
    @SerializedName("open")
    var open = false
}
