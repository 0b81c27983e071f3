/*
 * Sends driver-location payloads through the component's push manager and reports whether
 * MessageCenter is connected. If the manager is null, nothing is sent.
 */
package com.didi.map.flow.scene.ontrip.component

import android.content.Context
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider
import com.didi.sdk.messagecenter.MessageCenter

class DriverLocationPushProvider1(private val component: OnTripCarComponent) : IPushAbilityProvider {

    override fun doPush(context: Context?, data: ByteArray?) {
        component.mPushManager?.sendDriverLocationPayload(context, data, component.sceneParam?.onTripSceneBaseParam?.clientDataGetter)
    }

    /**
     * Reads MessageCenter directly, so the result does not depend on mPushManager being set.
     */
    override fun isPushConnected(): Boolean {
        return MessageCenter.isConnected()
    }
}
