/*
 * Forwards resume and pause events from whatever lifecycle this observer is added to into
 * DRNState, which records foreground status and notifies app listeners.
 */
package com.didi.drn.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class DRNLifecycleObserver : LifecycleObserver {
 
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onAppForegrounded() {
        // 进入前台
        DRNState.onActive()
    }
 
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onAppBackgrounded() {
        // 进入后台
        DRNState.onBackground()
    }
}
