/*
 * Wraps a WritableMap as a React Native event named "onRefresh" for a given surface and view tag,
 * and returns the map unchanged as its payload.
 */
package com.zenvinia.sdk.drn.fabriccomponent

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

class KFSlideBottomViewEvent(
    surfaceId: Int,
    viewTag: Int,
    val myEventData: WritableMap
) : Event<KFSlideBottomViewEvent>(surfaceId, viewTag) {
    override fun getEventName(): String {
        return "onRefresh"
    }

    override fun getEventData(): WritableMap? {
        return myEventData
    }
}
