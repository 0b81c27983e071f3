// Stands in for React Native's ReactInstance (the app's RN fork): one running React instance, with its
// native modules and UI manager. This runtime has no JS engine: a bundle "load" records the script's
// source URL and reports it loaded.
package com.facebook.react.runtime

import android.content.res.AssetManager
import com.facebook.react.ReactPackageTurboModuleManagerDelegate
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.JSBundleLoaderDelegate
import com.facebook.react.bridge.NativeModule
import com.facebook.react.fabric.FabricUIManager

class ReactInstance(
    val context: BridgelessReactContext,
    delegate: ReactHostDelegate,
) {
  val turboModuleManager: ReactPackageTurboModuleManagerDelegate =
      delegate.turboModuleManagerDelegateBuilder.build(context, delegate.reactPackages)

  val fabricUIManager: FabricUIManager = FabricUIManager(context)

  fun getModule(name: String): NativeModule? = synchronized(turboModuleManager) { turboModuleManager.getModule(name) }

  fun <T : NativeModule?> getNativeModule(nativeModuleInterface: Class<T>): T? {
    for (module in turboModuleManager.getModules()) {
      if (nativeModuleInterface.isInstance(module)) {
        return nativeModuleInterface.cast(module)
      }
    }
    return null
  }

  fun getNativeModules(): MutableCollection<NativeModule> = turboModuleManager.getModules()

  /** Runs the loader against this instance and returns the source URL the script was read from. */
  fun loadJSBundle(bundleLoader: JSBundleLoader): String? {
    var sourceURL: String? = null
    val loadedURL = bundleLoader.loadScript(object : JSBundleLoaderDelegate {
      override fun loadScriptFromAssets(assetManager: AssetManager, assetURL: String, loadSynchronously: Boolean) {
        sourceURL = assetURL
      }

      override fun loadScriptFromFile(fileName: String, sourceURL2: String, loadSynchronously: Boolean) {
        sourceURL = sourceURL2
      }

      override fun setSourceURLs(deviceURL: String, remoteURL: String) {
        sourceURL = deviceURL
      }
    })
    val url = sourceURL ?: loadedURL
    context.sourceURL = url
    return url
  }

  fun destroy() {
    turboModuleManager.invalidate()
  }
}
