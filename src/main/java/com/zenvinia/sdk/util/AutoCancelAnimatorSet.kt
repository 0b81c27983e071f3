package com.zenvinia.sdk.util

import android.animation.AnimatorSet
import android.view.View

import androidx.core.view.ViewCompat

/**
 * Binds an animator set to a view: once the view is detached from the window the animation is cancelled,
 * so it does not keep running. If the view is not attached when this is created, the animation is cancelled right away.
 */
class AutoCancelAnimatorSet(
    wrapper: AnimatorSet,
    view: View
) : View.OnAttachStateChangeListener {

    var wrapper = wrapper  //animation to cancel

    var view = view  //view whose detachment cancels the animation

    init {
        // A view that is not attached never sends a detach event, so the animation is cancelled
        // now instead of waiting for one.
        if (ViewCompat.isAttachedToWindow(this.view)) {
            this.view.addOnAttachStateChangeListener(this)
        } else {
            this.wrapper.cancel()
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Unregister first so the listener fires once and the view stops holding this object.
        this.view.removeOnAttachStateChangeListener(this)
        this.wrapper.cancel()
    }

    override fun onViewAttachedToWindow(v: View) {
    }
}
