/*
 * Static entry point that reads toggle values and sends tracking events through a replaceable
 * delegate. Each read asks the delegate for an untyped value, keeps it only when the runtime type
 * matches exactly, and otherwise falls back to the caller's default. If no delegate is set, every
 * read returns its default and the event calls do nothing.
 */
package com.lorretro.libdynamic.track

object DynamicTracker {

    // 打点代理
    var trackDelegate: TrackerDelegate? = null

  internal fun boolWithName(toggleKey: String, key: String, defaultVal: Boolean = false): Boolean {
    // Booleans go to the delegate as an Int, and any positive Int counts as true. For example, a
    // result of 2 gives true, 0 gives false, and a non-Int such as the string "true" falls back to
    // the default.
    val intDefault = if (defaultVal) 1 else 0
    val boolResult =
        trackDelegate?.anyWithName(toggleKey, key, intDefault) as? Int
    return (boolResult ?: intDefault) > 0
  }

  internal fun doubleWithName(toggleKey: String, key: String, defaultVal: Double = 0.0): Double {
    // The cast does no numeric conversion, so a delegate that returns the Float 1.5f or the Int 2
    // still yields defaultVal here.
    return trackDelegate?.anyWithName(toggleKey, key, defaultVal) as? Double ?: defaultVal
  }

  internal fun enabledWithName(toggleKey: String, defaultVal: Boolean = false): Boolean {
    // The delegate may return null, which also falls back to defaultVal.
    return trackDelegate?.enabledWithName(toggleKey, defaultVal) ?: defaultVal
  }

  internal fun floatWithName(toggleKey: String, key: String, defaultVal: Float = 0f): Float {
    return trackDelegate?.anyWithName(toggleKey, key, defaultVal) as? Float ?: defaultVal
  }

  internal fun intWithName(toggleKey: String, key: String, defaultVal: Int = -1): Int {
    return trackDelegate?.anyWithName(toggleKey, key, defaultVal) as? Int ?: defaultVal
  }

  internal fun longWithName(toggleKey: String, key: String, defaultVal: Long = -1): Long {
    return trackDelegate?.anyWithName(toggleKey, key, defaultVal) as? Long ?: defaultVal
  }

  internal fun stringWithName(toggleKey: String, key: String, defaultVal: String? = null): String? {
    // With the default null, a missing or non-String value makes this return null.
    return trackDelegate?.anyWithName(toggleKey, key, defaultVal) as? String
        ?: defaultVal
  }

    internal fun trackEvent(name: String, params: MutableMap<String, Any>?) {
        trackDelegate?.trackEvent(name, params)
    }

    internal fun trackSampleEvent(eventId: String, params: Map<String, Any>?, sampleRate: Float) {
        trackDelegate?.trackSampleEvent(eventId, params, sampleRate)
    }

    interface TrackerDelegate {

        fun enabledWithName(toggleKey: String, defaultVal: Boolean = false): Boolean?

        fun anyWithName(
            toggleKey: String,
            key: String,
            defaultVal: Any? = null
        ): Any?

        fun trackEvent(name: String, params: MutableMap<String, Any>?)

        fun trackSampleEvent(eventId: String, params: Map<String, Any>?, sampleRate: Float)
    }
}
