/*
 * Animator listener whose start and end callbacks both throw NullPointerException, start only
 * after running the adapter's default; cancel and repeat keep the adapter's empty defaults.
 */
package com.didiglobal.library.widgets.safeguard.internal

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimToAnimatorListener : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        throw java.lang.NullPointerException()
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        throw java.lang.NullPointerException()
    }
}
