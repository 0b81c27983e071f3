// Receives React Native's Fabric performance markers (bundle run start/end, first content) that
// PerformanceRecorder forwards.
package com.didi.drn.trace

import com.facebook.react.bridge.ReactMarkerConstants

interface BundleLoadListener {
    fun onFabricMarker(reactMarkerConstants: ReactMarkerConstants?, tag: String?, instanceKey: Int, timestamp: Long)
}
