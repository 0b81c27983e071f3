// Stands in for React Native's MemoryPressureRouter (the app's RN fork): passes the system's trim-memory
// levels on to the listeners that registered for them.
package com.facebook.react

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import java.util.concurrent.CopyOnWriteArrayList

fun interface MemoryPressureListener {
  fun handleMemoryPressure(level: Int)
}

class MemoryPressureRouter(context: Context) : ComponentCallbacks2 {
  private val listeners = CopyOnWriteArrayList<MemoryPressureListener>()

  init {
    context.applicationContext.registerComponentCallbacks(this)
  }

  fun destroy(context: Context) {
    context.applicationContext.unregisterComponentCallbacks(this)
  }

  fun addMemoryPressureListener(listener: MemoryPressureListener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener)
    }
  }

  fun removeMemoryPressureListener(listener: MemoryPressureListener) {
    listeners.remove(listener)
  }

  override fun onTrimMemory(level: Int) {
    for (listener in listeners) {
      listener.handleMemoryPressure(level)
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) = Unit

  @Deprecated("Deprecated in Java")
  override fun onLowMemory() = Unit
}
