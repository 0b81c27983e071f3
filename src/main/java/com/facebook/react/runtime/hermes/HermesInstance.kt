// Stands in for React Native's HermesInstance (the app's RN fork): picks Hermes as the JS engine, with
// the fork's heap-size setting (0 keeps the engine default).
package com.facebook.react.runtime.hermes

import com.facebook.react.runtime.JSRuntimeFactory

class HermesInstance(
    val reactNativeConfig: Any?,
    val allocInOldGenBeforeTTI: Boolean,
    val heapSizeMB: Int = 0,
) : JSRuntimeFactory() {
  constructor() : this(null, false)

  override val engineName: String
    get() = "Hermes"
}
