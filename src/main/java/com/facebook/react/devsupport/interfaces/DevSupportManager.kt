// Stands in for React Native's DevSupportManager (the app's RN fork): the developer tools of a React
// host (red box, dev menu, packager). Only what the callers use.
package com.facebook.react.devsupport.interfaces

interface DevSupportManager {
  var devSupportEnabled: Boolean

  fun showNewJavaError(message: String?, e: Throwable?)

  fun handleException(e: Exception)

  fun showDevOptionsDialog()
}
