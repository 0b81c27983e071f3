/*
 * Registers the safety guard view manager with React Native, adding no native modules.
 */
package com.zenvinia.onecar.drn.fabriccomponent.safetyguard

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class KFSafetyGuardViewPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        return mutableListOf()
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<*, *>> {
        // A new manager is created for each call, bound to the given context.
        return mutableListOf<ViewManager<*, *>>(KFSafetyGuardViewManager(reactContext))
    }
}
