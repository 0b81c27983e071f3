/*
 * Callback that signals a route request has finished and carries no result.
 */
package com.didi.map.flow.scene.order.confirm.compose.model

interface VoyRouteCallback {
    fun onVoyRouteRequestFinish()
}
