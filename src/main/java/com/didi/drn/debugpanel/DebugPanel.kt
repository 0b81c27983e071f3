/*
 * Tracks render records for the debug panel and passes engine state events on to the monitor float
 * window. A record is added on each render success and removed by bundleName on destroy.
 * getEngineInfos turns the current records into DPEngineInfo. A React context can be kept through
 * a weak reference.
 */
package com.didi.drn.debugpanel

import com.didi.drn.debugpanel.core.impl.DPEngineInfo
import com.didi.drn.debugpanel.floatwindow.view.DPEngineStateListener
import com.didi.drn.debugpanel.floatwindow.view.DPFpsInfo
import com.didi.drn.debugpanel.floatwindow.view.MonitorFloatWindow
import com.didi.drn.util.Logger
import com.didichuxing.security.safecollector.WsgSecInfo
import com.facebook.react.bridge.ReactContext
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

class DebugPanel : DPEngineStateListener {
    private var reactContextRef: WeakReference<ReactContext?>? = null
    /**
     * A copy-on-write list, so getEngineInfos can iterate over it while callbacks add or remove
     * records, without a ConcurrentModificationException.
     */
    private var fpsInfos = CopyOnWriteArrayList<DPFpsInfo>()

    /**
     * WsgSecInfo.isDebug() runs once, and its result is cached.
     */
    private val debugLazy = lazy {
        WsgSecInfo.isDebug()
    }

    fun isDebug(): Boolean {
        return debugLazy.value
    }

    private var floatWindow: MonitorFloatWindow? = null

    /**
     * Outside debug, floatWindow stays null, so every forwarding call below does nothing.
     */
    init {
        if(isDebug()) {
            floatWindow = MonitorFloatWindow
        }
    }

    fun getEngineInfos(): MutableList<DPEngineInfo> {
        // Returns a new list, so callers can change it without touching fpsInfos.
        val result = fpsInfos.map { DPEngineInfo(it.bundleName, it.bundleName, it.bundleVersion, it.engineReuseState) }
        return result.toMutableList()
    }

    fun getReactContext(): ReactContext? {
        return reactContextRef?.get()
    }

    fun setReactContext(reactContext: ReactContext) {
        // Outside debug, nothing is stored, so getReactContext returns null.
        if (!WsgSecInfo.isDebug()) {
            return
        }
        reactContextRef = WeakReference(reactContext)
    }

    override fun onBackground() {
        floatWindow?.onBackground()
    }

    override fun onDestroy(info: DPFpsInfo.() -> Unit) {
        val tempFpsInfo = DPFpsInfo()
        // The builder is applied to a temporary record only to read bundleName; the same lambda is
        // then passed on to the window.
        info(tempFpsInfo)
        val containerId: String = tempFpsInfo.bundleName

        // Removes every record with that bundleName; for example, two renders of one bundle both
        // go.
        fpsInfos.removeAll(fpsInfos.filter {
             it.bundleName == containerId
        })
        Logger.log("DRN-Debug-Panel", "DebugPanel onDestroy, fpsInfos.size=${fpsInfos.size}")
        floatWindow?.onDestroy(info)
    }

    override fun onRenderSuccess(info: DPFpsInfo.() -> Unit) {
        Logger.log("DRN-Debug-Panel", "DebugPanel onRenderSuccess, thread = ${Thread.currentThread()}")
        val tempFpsInfo = DPFpsInfo()
        info(tempFpsInfo)
        // Records are appended on every success, with no check for duplicates.
        fpsInfos.add(tempFpsInfo)
        Logger.log("DRN-Debug-Panel", "DebugPanel onRenderSuccess, fpsInfos.size=${fpsInfos.size}fpsInfo=${tempFpsInfo}")
        floatWindow?.onRenderSuccess(info)
    }

    override fun onResume(info: DPFpsInfo.() -> Unit) {
        floatWindow?.onResume(info)
    }

}
