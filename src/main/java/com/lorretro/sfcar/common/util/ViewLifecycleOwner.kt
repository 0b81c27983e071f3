/*
 * Gives a View its own Lifecycle driven by window attachment. It reaches STARTED when the view is
 * attached, whether at construction or later, and DESTROYED on the first detach. After that it
 * stops listening, so a view that is attached again is not followed.
 */
package com.lorretro.sfcar.common.util

import android.view.View

import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class ViewLifecycleOwner(private val view: View) : LifecycleOwner,
    View.OnAttachStateChangeListener{
    val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    init {
        if (ViewCompat.isAttachedToWindow(view)) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        }
        view.addOnAttachStateChangeListener(this)
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override fun onViewAttachedToWindow(v: View) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onViewDetachedFromWindow(v: View) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        view.removeOnAttachStateChangeListener(this)
    }
}
