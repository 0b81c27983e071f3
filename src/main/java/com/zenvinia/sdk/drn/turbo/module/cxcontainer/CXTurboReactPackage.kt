/*
 * Exposes four TurboModules to React Native, each under a fixed string name. React Native reads
 * the module list from getReactModuleInfoProvider and asks getModule for an instance by name. The
 * names in getModule must match the keys of that map exactly, or a listed module resolves to no
 * instance.
 */
package com.zenvinia.sdk.drn.turbo.module.cxcontainer

import android.text.TextUtils
import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class CXTurboReactPackage: TurboReactPackage() {
    override fun getModule(
        name: String,
        reactContext: ReactApplicationContext
    ): NativeModule? {
        // TextUtils.equals compares by content. Each match builds a new module instance bound to
        // the given reactContext.
        return if (TextUtils.equals(name, "DRNTurboCXContainerNetwork")) {
            return CXTurboNetworkModule(reactContext)
        } else  if (TextUtils.equals(name, "DRNTurboCXContainerOmegaSDK")) {
            return CXTurboOmegaModule(reactContext)
        } else  if (TextUtils.equals(name, "DRNTurboCXContainerStorage")) {
            return CXTurboStorageModule(reactContext)
        } else  if (TextUtils.equals(name, "DRNTurboCXContainerApollo")) {
            return CXTurboApolloModule(reactContext)
        } else {
            // Any other name gets null, so this package supplies no module for it.
            return null
        }
    }

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        // Each entry uses its name as both module name and class name. Each one is a TurboModule
        // rather than a C++ module, reports constants, is created on demand rather than eagerly,
        // and may not replace a module already registered under the same name.
        return ReactModuleInfoProvider {
            return@ReactModuleInfoProvider mapOf(
                "DRNTurboCXContainerNetwork" to ReactModuleInfo(
                    "DRNTurboCXContainerNetwork",
                    "DRNTurboCXContainerNetwork",
                    false, // canOverrideExistingModule
                    false, // needsEagerInit
                    true, // hasConstants
                    false, // isCxxModule
                    true // isTurboModule
                ),
                "DRNTurboCXContainerOmegaSDK" to ReactModuleInfo(
                    "DRNTurboCXContainerOmegaSDK",
                    "DRNTurboCXContainerOmegaSDK",
                    false, // canOverrideExistingModule
                    false, // needsEagerInit
                    true, // hasConstants
                    false, // isCxxModule
                    true // isTurboModule
                ),
                "DRNTurboCXContainerStorage" to ReactModuleInfo(
                    "DRNTurboCXContainerStorage",
                    "DRNTurboCXContainerStorage",
                    false, // canOverrideExistingModule
                    false, // needsEagerInit
                    true, // hasConstants
                    false, // isCxxModule
                    true // isTurboModule
                ),
                "DRNTurboCXContainerApollo" to ReactModuleInfo(
                    "DRNTurboCXContainerApollo",
                    "DRNTurboCXContainerApollo",
                    false, // canOverrideExistingModule
                    false, // needsEagerInit
                    true, // hasConstants
                    false, // isCxxModule
                    true // isTurboModule
                ),
            )
        }
    }

}
