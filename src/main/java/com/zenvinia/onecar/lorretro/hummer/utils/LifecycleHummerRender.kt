/*
 * Drives a HummerRender from an AndroidX Lifecycle: each observed event calls the render's
 * matching onStart, onResume, onPause, onStop or onDestroy.
 */
package com.zenvinia.onecar.lorretro.hummer.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.didi.hummer.HummerRender
import com.didi.hummer.render.style.HummerLayout

class LifecycleHummerRender(mLifecycle: Lifecycle, container: HummerLayout) :
    HummerRender(container, "kf-hummer-android"),
    LifecycleObserver {
    val lifecycle: Lifecycle = mLifecycle

    init {
        // Registration happens at construction, so no separate setup call is needed.
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        onStop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release() {
        // Unregistering before onDestroy keeps later lifecycle events from reaching a destroyed
        // render.
        lifecycle.removeObserver(this)
        onDestroy()
    }
}
