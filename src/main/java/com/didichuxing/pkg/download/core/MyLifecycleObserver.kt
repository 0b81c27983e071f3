package com.didichuxing.pkg.download.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Follows the process lifecycle for [AppStateTracker]: the first activity started means
 * foreground, the last one stopped means background. Each change is passed to every listener.
 */
class MyLifecycleObserver : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        AppStateTracker.currentState = AppStateTracker.STATE_FOREGROUND
        AppStateTracker.listeners.forEach { it.onForeground() }
    }

    override fun onStop(owner: LifecycleOwner) {
        AppStateTracker.currentState = AppStateTracker.STATE_BACKGROUND
        AppStateTracker.listeners.forEach { it.onBackGround() }
    }
}
