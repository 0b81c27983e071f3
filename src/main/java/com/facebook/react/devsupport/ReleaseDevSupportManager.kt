// Stands in for React Native's ReleaseDevSupportManager (the app's RN fork): the dev-support manager of
// a release build, which shows no developer UI and rethrows what it is handed.
package com.facebook.react.devsupport

import com.facebook.react.devsupport.interfaces.DevSupportManager

open class ReleaseDevSupportManager : DevSupportManager {
  override var devSupportEnabled: Boolean
    get() = false
    set(_) = Unit

  override fun showNewJavaError(message: String?, e: Throwable?) = Unit

  override fun handleException(e: Exception) {
    throw RuntimeException(e)
  }

  override fun showDevOptionsDialog() = Unit
}
