/*
 * Exposes a View's window attachment as an androidx Lifecycle. Attaching moves the registry to
 * STARTED and detaching moves it back to CREATED, so observers run only while the view is in a
 * window.
 */
package com.lorretro.djcar.common.util

import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class ViewLifecycleOwner(private val view: View) : LifecycleOwner, View.OnAttachStateChangeListener {

    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        if (ViewCompat.isAttachedToWindow(view)) {
            // The listener is registered only after this line and gets no callback for the current
            // state, so a view that is already attached would otherwise never reach STARTED.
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
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

}
