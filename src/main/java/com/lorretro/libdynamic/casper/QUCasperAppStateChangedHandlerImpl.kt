/*
 * Connects Casper's app-state handler protocol to ActivityLifecycleManager, using the config's
 * application. Registering initializes the manager and unregistering removes its observer.
 * appIsActive and topActivity defer to the protocol's default implementations.
 */
package com.lorretro.libdynamic.casper

import android.app.Activity
import com.didi.casper.core.base.protocol.CACasperAppStateChangedHandlerProtocol
import com.lorretro.libdynamic.KfDynamicConfig
import com.lorretro.libdynamic.utils.ActivityLifecycleManager

class QUCasperAppStateChangedHandlerImpl(val dynamicConfig: KfDynamicConfig)  : CACasperAppStateChangedHandlerProtocol {

    override fun appIsActive(): Boolean {
        return super.appIsActive()
    }

    override fun registerAppStateChangedListener(changed: (Boolean) -> Unit) {
        // Does nothing when the config has no application.
        dynamicConfig.application?.let {
            ActivityLifecycleManager.init(it)
        };
    }

    override fun topActivity(): Activity? {
        return super.topActivity()
    }

    override fun unRegisterAppStateChangedListener(changed: (Boolean) -> Unit) {
        dynamicConfig.application?.let {
            ActivityLifecycleManager.unregisterObserver(it)
        };
    }
}
