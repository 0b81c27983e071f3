// Stands in for React Native's ReactInstanceEventListener (the app's RN fork): told when a React
// context has been set up.
package com.facebook.react

import com.facebook.react.bridge.ReactContext

fun interface ReactInstanceEventListener {
  fun onReactContextInitialized(context: ReactContext)
}
