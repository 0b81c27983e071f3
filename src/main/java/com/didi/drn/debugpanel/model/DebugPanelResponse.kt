/*
 * Code, message and optional map that buildResponse turns into a bridge WritableMap.
 */
package com.didi.drn.debugpanel.model

import androidx.annotation.Keep
import com.facebook.react.bridge.ReadableMap

@Keep
data class DebugPanelResponse(
    var code: Int = 0,
    var message: String = "",
    var responseData: ReadableMap? = null
)
