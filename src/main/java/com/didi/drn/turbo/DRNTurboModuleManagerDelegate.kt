package com.didi.drn.turbo

import com.facebook.jni.HybridData
import com.facebook.react.ReactPackage
import com.facebook.react.ReactPackageTurboModuleManagerDelegate
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.soloader.SoLoader

/**
 * TurboModule manager delegate that loads the native `appmodules` library once, inside
 * [maybeLoadOtherSoLibraries]. [initHybrid] is responsible for initializing the native
 * C++ part of this module manager.
 */
class DRNTurboModuleManagerDelegate(
    reactApplicationContext: ReactApplicationContext,
    packages: List<ReactPackage>
) : ReactPackageTurboModuleManagerDelegate(reactApplicationContext, packages) {

    @Synchronized
    override fun maybeLoadOtherSoLibraries() {
        // The flag lives in the companion object, so once any delegate has set it, later delegates
        // skip loading.
        if (!sIsSoLibraryLoaded) {
            SoLoader.loadLibrary("appmodules")
            sIsSoLibraryLoaded = true
        }
    }

    /**
     * Implemented in native code; calling it before its native library is loaded throws
     * UnsatisfiedLinkError.
     */
    public override external fun initHybrid(): HybridData

    class Builder : ReactPackageTurboModuleManagerDelegate.Builder() {
        public override fun build(
            context: ReactApplicationContext,
            packages: List<ReactPackage>
        ): DRNTurboModuleManagerDelegate {
            return DRNTurboModuleManagerDelegate(context, packages)
        }
    }

    companion object {
        @Volatile
        private var sIsSoLibraryLoaded = false
    }
}
