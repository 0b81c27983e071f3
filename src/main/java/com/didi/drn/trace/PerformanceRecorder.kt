/*
 * Relays React Native marker events to a set of registered listeners. startRecord registers one
 * ReactMarker listener whose four-argument logMarker logs each marker and passes it to every
 * listener in bundleLoadListeners, so listeners get nothing until startRecord has run, and each
 * further call registers another relay.
 */
package com.didi.drn.trace

import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.didi.drn.util.Logger
import java.util.concurrent.CopyOnWriteArraySet

object PerformanceRecorder {
    private const val logTag = "PerformanceRecorder"
    /**
     * Copy-on-write set: adding the same listener twice keeps one entry, and dispatch iterates a
     * snapshot, so listeners may be added or removed during a marker callback.
     */
    private val bundleLoadListeners: CopyOnWriteArraySet<BundleLoadListener> = CopyOnWriteArraySet()

    internal fun addBundleLoadListener(listener: BundleLoadListener) {
        bundleLoadListeners.add(listener)
    }

    internal fun removeBundleLoadListener(listener: BundleLoadListener) {
        bundleLoadListeners.remove(listener)
    }

    internal fun startRecord() {
        ReactMarker.addListener(object : ReactMarker.MarkerListener{
            // Markers delivered without a timestamp are ignored.
            override fun logMarker(p0: ReactMarkerConstants?, p1: String?, p2: Int) {
            }

            // 将 Fabric 性能打点转发给所有已注册的监听器
            override fun logMarker(reactMarkerConstants: ReactMarkerConstants, p1: String?, p2: Int, p3: Long) {
                Logger.log(
                    logTag,
                    "logMarker() called with: p0 = $reactMarkerConstants, p1 = $p1,p2 = $p2, p3 = $p3"
                )
                for (listener in bundleLoadListeners) {
                    listener.onFabricMarker(reactMarkerConstants, p1, p2, p3)
                }

            }
        })
    }

}
