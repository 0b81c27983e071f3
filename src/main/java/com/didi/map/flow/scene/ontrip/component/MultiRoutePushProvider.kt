/*
 * Sends multi-route payloads through the component's push manager, using the route chooser's
 * provider interface. If the manager is null, nothing is sent.
 */
package com.didi.map.flow.scene.ontrip.component

import android.content.Context
import com.didi.sdk.messagecenter.MessageCenter
import com.didi.sdk.psgroutechooser.callbacks.IPushAbilityProvider

class MultiRoutePushProvider(private val component: OnTripCarComponent) : IPushAbilityProvider {

    override fun doPush(context: Context?, data: ByteArray?) {
        component.mPushManager?.sendMultiRoutePayload(context, data, component.sceneParam?.onTripSceneBaseParam?.clientDataGetter)
    }

    /**
     * Reads MessageCenter directly, so the result does not depend on mPushManager being set.
     */
    override fun isPushConnected(): Boolean {
        return MessageCenter.isConnected()
    }
}
