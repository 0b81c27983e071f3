// Stands in for React Native's ReactHostDelegate (the app's RN fork): what a ReactHost is built from
// (bundle, packages, engine, turbo-module delegate) and where its uncaught errors go.
package com.facebook.react.runtime

import com.facebook.react.ReactPackage
import com.facebook.react.ReactPackageTurboModuleManagerDelegate
import com.facebook.react.bridge.JSBundleLoader

interface ReactHostDelegate {
  val jsMainModulePath: String

  val jsBundleLoader: JSBundleLoader

  val reactPackages: List<ReactPackage>

  val jsRuntimeFactory: JSRuntimeFactory

  val turboModuleManagerDelegateBuilder: ReactPackageTurboModuleManagerDelegate.Builder

  fun handleInstanceException(error: Exception)
}
