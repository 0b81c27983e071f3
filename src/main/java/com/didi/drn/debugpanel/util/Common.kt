/*
 * Fills a default DebugPanelResponse through the lambda and copies its three fields into a new
 * bridge map; unset fields stay 0, empty and null.
 */
package com.didi.drn.debugpanel.util

import com.didi.drn.debugpanel.model.DebugPanelResponse
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

fun buildResponse(model: DebugPanelResponse.() -> Unit): WritableMap {
    val response = DebugPanelResponse()
    model(response)

    return Arguments.createMap().apply {
        putInt("code", response.code)
        putString("message", response.message)
        putMap("responseData", response.responseData)
    }
}
