/*
 * Carries a WritableMap from the payment view to JavaScript as a Fabric event named onFinPayEvent,
 * bound to the surface and view tag given at construction.
 */
package com.zenvinia.sdk.drn.fabriccomponent.finpay

import androidx.annotation.Keep
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

@Keep
class KFFinPayViewEvent(surfaceId: Int, viewTag: Int, val myEventData: WritableMap) :
    Event<KFFinPayViewEvent>(surfaceId, viewTag) {

    public override fun getEventData(): WritableMap? {
        return myEventData
    }

    override fun getEventName(): String {
        return "onFinPayEvent"
    }
}
