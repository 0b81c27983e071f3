// Stands in for React Native's ExceptionsManagerModule (the app's RN fork): the native module JS reports
// its errors to. A fatal report goes to the dev-support manager.
package com.facebook.react.modules.core

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.devsupport.interfaces.DevSupportManager
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = ExceptionsManagerModule.NAME)
open class ExceptionsManagerModule(private val devSupportManager: DevSupportManager) : NativeModule {
  override fun getName(): String = NAME

  override fun initialize() = Unit

  override fun canOverrideExistingModule(): Boolean = false

  override fun invalidate() = Unit

  open fun reportFatalException(message: String?, stack: com.facebook.react.bridge.ReadableArray?, exceptionId: Double) {
    devSupportManager.showNewJavaError(message, null)
  }

  open fun reportSoftException(message: String?, stack: com.facebook.react.bridge.ReadableArray?, exceptionId: Double) {
    devSupportManager.showNewJavaError(message, null)
  }

  open fun reportException(data: ReadableMap) {
    val message = if (data.hasKey("message")) data.getString("message") else null
    val isFatal = data.hasKey("isFatal") && data.getBoolean("isFatal")
    if (isFatal) {
      devSupportManager.handleException(RuntimeException(message))
    } else {
      devSupportManager.showNewJavaError(message, null)
    }
  }

  open fun dismissRedbox() = Unit

  companion object {
    const val NAME = "ExceptionsManager"
  }
}
