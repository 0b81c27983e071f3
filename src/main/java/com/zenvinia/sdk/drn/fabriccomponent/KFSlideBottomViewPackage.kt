/*
 * Stands in for the React package of the slide-bottom view: supplies its view manager and no
 * native modules (the same shape as KFFinPayViewPackage).
 */
package com.zenvinia.sdk.drn.fabriccomponent

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class KFSlideBottomViewPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return emptyList()
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return listOf(KFSlideBottomViewManager(reactContext))
    }
}
