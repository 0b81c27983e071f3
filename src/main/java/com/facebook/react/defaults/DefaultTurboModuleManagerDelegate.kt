// Stands in for React Native's DefaultTurboModuleManagerDelegate (the app's RN fork): the turbo-module
// delegate used when the app adds none of its own.
package com.facebook.react.defaults

import com.facebook.jni.HybridData
import com.facebook.react.ReactPackage
import com.facebook.react.ReactPackageTurboModuleManagerDelegate
import com.facebook.react.bridge.ReactApplicationContext

class DefaultTurboModuleManagerDelegate
private constructor(context: ReactApplicationContext, packages: List<ReactPackage>) :
    ReactPackageTurboModuleManagerDelegate(context, packages) {

  override fun initHybrid(): HybridData = HybridData()

  class Builder : ReactPackageTurboModuleManagerDelegate.Builder() {
    override fun build(
        context: ReactApplicationContext,
        packages: List<ReactPackage>,
    ): ReactPackageTurboModuleManagerDelegate = DefaultTurboModuleManagerDelegate(context, packages)
  }
}
