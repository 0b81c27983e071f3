/*
 * Registers no native modules and one view manager, a new DropShadowModule on each call, with
 * React Native.
 */
package com.pelnovio

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class DropShadowPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        return arrayListOf()
    }
    override fun createViewManagers(reactContext: ReactApplicationContext): List<DropShadowModule> {
        return listOf(DropShadowModule())
    }

}
