/*
 * Registers the payment view with React Native: it offers no native modules and one
 * KFFinPayViewManager, built with the application context each time createViewManagers runs.
 */
package com.zenvinia.sdk.drn.fabriccomponent.finpay

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class KFFinPayViewPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return emptyList()
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return listOf(KFFinPayViewManager(reactContext))
    }
}
