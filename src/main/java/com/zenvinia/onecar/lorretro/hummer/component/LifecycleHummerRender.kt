/*
 * Ties a HummerRender to an AndroidX Lifecycle: the constructor registers the instance as an
 * observer, and each annotated method passes one lifecycle event to the matching HummerRender
 * hook, then logs it.
 */
package com.zenvinia.onecar.lorretro.hummer.component

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.didi.hummer.HummerRender
import com.didi.hummer.render.style.HummerLayout
import com.zenvinia.onecar.utils.LogUtil

class LifecycleHummerRender(mLifecycle: Lifecycle, container: HummerLayout) : HummerRender(container, "kf-hummer-android"), LifecycleObserver {

    private val lifecycle = mLifecycle

    init {
        lifecycle.addObserver(this)
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        onStart()
        LogUtil.logDebug("LifecycleHummer onStart()")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        onResume()
        LogUtil.logDebug("LifecycleHummer onResume()")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        onPause()
        LogUtil.logDebug("LifecycleHummer onPause()")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        onStop()
        LogUtil.logDebug("LifecycleHummer onStop()")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release() {
        // Unregistering before onDestroy means the render gets no further lifecycle events once it
        // has been torn down.
        lifecycle.removeObserver(this)
        onDestroy()
        LogUtil.logDebug("LifecycleHummer onDestroy()")
    }

}
