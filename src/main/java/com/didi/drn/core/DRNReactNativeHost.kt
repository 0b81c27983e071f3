/*
 * Configures the legacy ReactNativeHost path for the same engine: a Hermes executor, new
 * architecture on, developer support off, and the base bundle read from app assets. getPackages
 * builds the same package list that DRNReactHostCreateHelper uses: core packages first, then those
 * from ServiceLoader providers.
 */
package com.didi.drn.core

import android.app.Application
import com.didi.drn.api.core.DRNReactPackageProvider
import com.didi.drn.turbo.DRNTurboReactPackage
import com.didichuxing.foundation.spi.ServiceLoader
import com.facebook.hermes.reactexecutor.HermesExecutorFactory
import com.facebook.react.ReactPackage
import com.facebook.react.ReactPackageTurboModuleManagerDelegate
import com.facebook.react.bridge.JavaScriptExecutorFactory
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate
import com.facebook.react.shell.MainReactPackage

class DRNReactNativeHost(application: Application) : DefaultReactNativeHost(
    application
) {
    override fun getBundleAssetName(): String {
        // The main bundle is loaded from the app's assets under this fixed name.
        return "drn_base_0.74.3.bundle"
    }

    override fun getJSMainModuleName(): String {
        return "index"
    }

    override fun getJavaScriptExecutorFactory(): JavaScriptExecutorFactory {
        return HermesExecutorFactory()
    }

    override fun getPackages(): List<ReactPackage> {
        // A new list is built on each call, so providers are loaded again each time; their
        // packages follow the two built-in ones.
        val packages: MutableList<ReactPackage> = ArrayList()
        packages.add(MainReactPackage())
        // 加载DRNTurboReactPackage封装的rn-package
        packages.add(DRNTurboReactPackage())
        // 加载业务侧自定义的rn-package
        val drnReactPackageProviders = ServiceLoader.load(
            DRNReactPackageProvider::class.java
        )
        for (p in drnReactPackageProviders) {
            val reactPackages = p.addReactPackage()
            packages.addAll(reactPackages)
        }
        return packages
    }

    override fun getReactPackageTurboModuleManagerDelegateBuilder(): ReactPackageTurboModuleManagerDelegate.Builder? {
        return DefaultTurboModuleManagerDelegate.Builder()
    }

    override val isHermesEnabled: Boolean
        get() = true

    /**
     * Developer support is off whatever the build type.
     */
    override fun getUseDeveloperSupport(): Boolean {
        return false
    }

    override val isNewArchEnabled: Boolean
        get() = true

}
