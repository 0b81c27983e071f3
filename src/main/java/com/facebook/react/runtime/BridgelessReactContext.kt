// Stands in for React Native's BridgelessReactContext (the app's RN fork): the context of a React
// instance run by a ReactHostImpl. Uncaught errors go to the host.
package com.facebook.react.runtime

import android.content.Context
import com.facebook.react.bridge.ReactApplicationContext

class BridgelessReactContext(context: Context, private val reactHost: ReactHostImpl) :
    ReactApplicationContext(context) {
  var sourceURL: String? = null
    internal set

  override fun isBridgeless(): Boolean = true

  override fun hasActiveReactInstance(): Boolean = reactHost.isInstanceInitialized

  override fun handleException(e: Exception) {
    reactHost.handleHostException(e)
  }
}
