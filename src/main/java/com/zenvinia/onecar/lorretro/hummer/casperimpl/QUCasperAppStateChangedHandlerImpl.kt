/*
 * Adapts the SDK's foreground/background callbacks to ActivityLifecycleManager listeners. A map
 * from each callback to its wrapper lets the same lambda instance be unregistered later.
 */
package com.zenvinia.onecar.lorretro.hummer.casperimpl

import com.didi.casper.core.base.protocol.CACasperAppStateChangedHandlerProtocol
import com.didi.sdk.app.ActivityLifecycleManager

class QUCasperAppStateChangedHandlerImpl : CACasperAppStateChangedHandlerProtocol {

    private val listenerMap = mutableMapOf<(Boolean) -> Unit, ActivityLifecycleManager.AppStateListener>()

    override fun registerAppStateChangedListener(changed: (Boolean) -> Unit) {
        val listener = ActivityLifecycleManager.AppStateListener { state ->
            changed.invoke(state == ActivityLifecycleManager.AppStateListener.STATE_FOREGROUND)
        }
        ActivityLifecycleManager.getInstance().addAppStateListener(listener)
        listenerMap[changed] = listener
    }

    override fun unRegisterAppStateChangedListener(changed: (Boolean) -> Unit) {
        // Unregistering needs the same lambda instance that was registered; an unknown one looks
        // up null.
        ActivityLifecycleManager.getInstance().removeAppStateListener(listenerMap[changed])
        listenerMap.remove(changed)
    }
}
