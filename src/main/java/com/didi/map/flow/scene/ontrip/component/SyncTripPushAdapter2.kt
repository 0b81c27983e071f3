/*
 * Adapts an ISyncTripPushProvider to the sync-trip SDK's IPushAbilityProvider by delegating both
 * the push and the connection check unchanged.
 */
package com.didi.map.flow.scene.ontrip.component

import android.content.Context
import com.didi.map.flow.scene.ontrip.provider.ISyncTripPushProvider
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider

class SyncTripPushAdapter2(
        private val syncTripPushProvider: ISyncTripPushProvider
) : IPushAbilityProvider {
    override fun doPush(context: Context?, data: ByteArray?) {
        syncTripPushProvider.doPush(context, data)
    }

    override fun isPushConnected(): Boolean {
        return syncTripPushProvider.isPushConnected()
    }
}
