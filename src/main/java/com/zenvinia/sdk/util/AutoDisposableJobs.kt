/*
 * Stands in for the auto-disposing coroutine jobs that CoroutineExt's autoDispose() returns: the
 * wrapped job is cancelled when its view is detached from the window or its lifecycle is destroyed.
 */
package com.zenvinia.sdk.util

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

class ViewAutoDisposableJob(private val view: View, private val wrapped: Job) :
    Job by wrapped, View.OnAttachStateChangeListener {

    init {
        // Cancelling a job that already finished does nothing, so the listener may outlive it.
        view.addOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(v: View) {}

    override fun onViewDetachedFromWindow(v: View) {
        wrapped.cancel()
        view.removeOnAttachStateChangeListener(this)
    }
}

class LifecycleAutoDisposableJob(private val lifecycle: Lifecycle, private val wrapped: Job) :
    Job by wrapped, LifecycleEventObserver {

    init {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            wrapped.cancel()
        } else {
            // Observers are added and removed on the main thread only, so it stays until destroy.
            lifecycle.addObserver(this)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            wrapped.cancel()
            lifecycle.removeObserver(this)
        }
    }
}
