package com.didi.drn.debugpanel.floatwindow.view

/**
 * Engine lifecycle events for the debug panel. Each callback fills a blank DPFpsInfo describing
 * the engine the event is about.
 */
interface DPEngineStateListener {
    fun onRenderSuccess(info: DPFpsInfo.() -> Unit)

    fun onResume(info: DPFpsInfo.() -> Unit)

    fun onBackground()

    fun onDestroy(info: DPFpsInfo.() -> Unit)
}
