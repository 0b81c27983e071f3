// Stands in for React Native's FabricUIManager (the app's RN fork): the UI manager of a bridgeless React
// instance. This runtime renders no JS, so its events have nowhere to go.
package com.facebook.react.fabric

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.events.BlackHoleEventDispatcher
import com.facebook.react.uimanager.events.EventDispatcher

class FabricUIManager(val reactApplicationContext: ReactApplicationContext) {
  val eventDispatcher: EventDispatcher = BlackHoleEventDispatcher.get()
}
